package game.effects;

/** The same cubic Bezier move under the name the reward overlay uses. */
public class CurveAction extends BezierAction {
}
