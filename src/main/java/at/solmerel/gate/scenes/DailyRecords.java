package at.solmerel.gate.scenes;

public class DailyRecords {
}
