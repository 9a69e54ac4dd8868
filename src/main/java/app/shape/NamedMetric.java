/*
 * Holds a name with start and end integers; a null name throws from the constructor.
 */
package app.shape;

import java.util.Objects;

public final class NamedMetric {
   public String name;
   public int start;
   public int end;

   public NamedMetric(String name, int start, int end) {
      Objects.requireNonNull(name, "name");
      this.name = name;
      this.start = start;
      this.end = end;
   }
}
