package at.solmerel.gate.effects.particles;

public class WindEffectCurveHolder {
}
