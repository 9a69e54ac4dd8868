/*
 * Base for rules that run their child rules in order and merge the results. evaluate first
 * requires the child count to lie within minCount and maxCount inclusive; otherwise it returns a
 * count mismatch. A failing child or a kind-5 result can end the run early unless the subclass
 * opts out. Otherwise all results go to combine.
 */
package app.shape;

import app.core.ListUtils;

public abstract class ChainedRule implements Rule {
   public NodeCollection children = new NodeCollection(6);

   @Override
   public final RuleResult evaluate(EvaluationContext context) {
      if (this.children.getCount() >= this.minCount() && this.children.getCount() <= this.maxCount()) {
         ResultList results = new ResultList();

         for (Rule child : (Iterable<Rule>) (Iterable) this.children) {
            RuleResult result = child.evaluate(context);
            // With stopOnFirstMatch false, the default, the first failing child's result is
            // returned unchanged.
            if (result.isFailure() && !this.stopOnFirstMatch()) {
               return result;
            }

            // A kind-5 result is rewrapped from its value unless the rule is exclusive.
            if (result.getKind() == 5 && !this.isExclusive()) {
               return RuleResults.fromValue(result.getValue());
            }

            ListUtils.add(results.items, result);
         }

         return this.combine(results);
      } else {
         return RuleResults.countMismatch();
      }
   }

   public abstract int minCount();

   public abstract int maxCount();

   public abstract boolean isExclusive();

   public boolean isOptional() {
      return false;
   }

   public abstract RuleResult combine(ResultList results);

   public boolean stopOnFirstMatch() {
      return false;
   }
}
