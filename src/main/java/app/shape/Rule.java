package app.shape;

/**
 * A grammar rule evaluated in a context.
 */
public interface Rule {
    RuleResult evaluate(EvaluationContext context);
}
