package at.solmerel.gate.journal;

public class Document {
}
