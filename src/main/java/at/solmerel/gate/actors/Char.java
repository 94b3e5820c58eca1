package at.solmerel.gate.actors;

public abstract class Char extends Actor {
}
