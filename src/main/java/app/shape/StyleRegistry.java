/*
 * Holds two int cursor fields, zero until assigned, and 92 lookup tables. Each table is a separate
 * LookupTable built eagerly with the same arguments (17, null) when the registry is created, so no
 * two fields share an instance. There are no methods; callers read and write the public fields
 * directly.
 */
package app.shape;

public final class StyleRegistry {
   /**
    * Plain int fields with no default beyond zero and no checks on the values stored.
    */
   public int cursorFamily;
   public int cursorSize;
   /**
    * First group of 26 tables, named tableA to tableZ.
    */
   public LookupTable tableA = new LookupTable(17, null);
   public LookupTable tableB = new LookupTable(17, null);
   public LookupTable tableC = new LookupTable(17, null);
   public LookupTable tableD = new LookupTable(17, null);
   public LookupTable tableE = new LookupTable(17, null);
   public LookupTable tableF = new LookupTable(17, null);
   public LookupTable tableG = new LookupTable(17, null);
   public LookupTable tableH = new LookupTable(17, null);
   public LookupTable tableI = new LookupTable(17, null);
   public LookupTable tableJ = new LookupTable(17, null);
   public LookupTable tableK = new LookupTable(17, null);
   public LookupTable tableL = new LookupTable(17, null);
   public LookupTable tableM = new LookupTable(17, null);
   public LookupTable tableN = new LookupTable(17, null);
   public LookupTable tableO = new LookupTable(17, null);
   public LookupTable tableP = new LookupTable(17, null);
   public LookupTable tableQ = new LookupTable(17, null);
   public LookupTable tableR = new LookupTable(17, null);
   public LookupTable tableS = new LookupTable(17, null);
   public LookupTable tableT = new LookupTable(17, null);
   public LookupTable tableU = new LookupTable(17, null);
   public LookupTable tableV = new LookupTable(17, null);
   public LookupTable tableW = new LookupTable(17, null);
   public LookupTable tableX = new LookupTable(17, null);
   public LookupTable tableY = new LookupTable(17, null);
   public LookupTable tableZ = new LookupTable(17, null);
   /**
    * Second group of 26 tables, tableUpperA to tableUpperZ.
    */
   public LookupTable tableUpperA = new LookupTable(17, null);
   public LookupTable tableUpperB = new LookupTable(17, null);
   public LookupTable tableUpperC = new LookupTable(17, null);
   public LookupTable tableUpperD = new LookupTable(17, null);
   public LookupTable tableUpperE = new LookupTable(17, null);
   public LookupTable tableUpperF = new LookupTable(17, null);
   public LookupTable tableUpperG = new LookupTable(17, null);
   public LookupTable tableUpperH = new LookupTable(17, null);
   public LookupTable tableUpperI = new LookupTable(17, null);
   public LookupTable tableUpperJ = new LookupTable(17, null);
   public LookupTable tableUpperK = new LookupTable(17, null);
   public LookupTable tableUpperL = new LookupTable(17, null);
   public LookupTable tableUpperM = new LookupTable(17, null);
   public LookupTable tableUpperN = new LookupTable(17, null);
   public LookupTable tableUpperO = new LookupTable(17, null);
   public LookupTable tableUpperP = new LookupTable(17, null);
   public LookupTable tableUpperQ = new LookupTable(17, null);
   public LookupTable tableUpperR = new LookupTable(17, null);
   public LookupTable tableUpperS = new LookupTable(17, null);
   public LookupTable tableUpperT = new LookupTable(17, null);
   public LookupTable tableUpperU = new LookupTable(17, null);
   public LookupTable tableUpperV = new LookupTable(17, null);
   public LookupTable tableUpperW = new LookupTable(17, null);
   public LookupTable tableUpperX = new LookupTable(17, null);
   public LookupTable tableUpperY = new LookupTable(17, null);
   public LookupTable tableUpperZ = new LookupTable(17, null);
   /**
    * Third group of 26 tables, tableA0 to tableZ0.
    */
   public LookupTable tableA0 = new LookupTable(17, null);
   public LookupTable tableB0 = new LookupTable(17, null);
   public LookupTable tableC0 = new LookupTable(17, null);
   public LookupTable tableD0 = new LookupTable(17, null);
   public LookupTable tableE0 = new LookupTable(17, null);
   public LookupTable tableF0 = new LookupTable(17, null);
   public LookupTable tableG0 = new LookupTable(17, null);
   public LookupTable tableH0 = new LookupTable(17, null);
   public LookupTable tableI0 = new LookupTable(17, null);
   public LookupTable tableJ0 = new LookupTable(17, null);
   public LookupTable tableK0 = new LookupTable(17, null);
   public LookupTable tableL0 = new LookupTable(17, null);
   public LookupTable tableM0 = new LookupTable(17, null);
   public LookupTable tableN0 = new LookupTable(17, null);
   public LookupTable tableO0 = new LookupTable(17, null);
   public LookupTable tableP0 = new LookupTable(17, null);
   public LookupTable tableQ0 = new LookupTable(17, null);
   public LookupTable tableR0 = new LookupTable(17, null);
   public LookupTable tableS0 = new LookupTable(17, null);
   public LookupTable tableT0 = new LookupTable(17, null);
   public LookupTable tableU0 = new LookupTable(17, null);
   public LookupTable tableV0 = new LookupTable(17, null);
   public LookupTable tableW0 = new LookupTable(17, null);
   public LookupTable tableX0 = new LookupTable(17, null);
   public LookupTable tableY0 = new LookupTable(17, null);
   public LookupTable tableZ0 = new LookupTable(17, null);
   /**
    * Last group of fourteen tables: tableUpperA0 to tableUpperI0, then tableUpperL0 to
    * tableUpperP0.
    */
   public LookupTable tableUpperA0 = new LookupTable(17, null);
   public LookupTable tableUpperB0 = new LookupTable(17, null);
   public LookupTable tableUpperC0 = new LookupTable(17, null);
   public LookupTable tableUpperD0 = new LookupTable(17, null);
   public LookupTable tableUpperE0 = new LookupTable(17, null);
   public LookupTable tableUpperF0 = new LookupTable(17, null);
   public LookupTable tableUpperG0 = new LookupTable(17, null);
   public LookupTable tableUpperH0 = new LookupTable(17, null);
   public LookupTable tableUpperI0 = new LookupTable(17, null);
   public LookupTable tableUpperL0 = new LookupTable(17, null);
   public LookupTable tableUpperM0 = new LookupTable(17, null);
   public LookupTable tableUpperN0 = new LookupTable(17, null);
   public LookupTable tableUpperO0 = new LookupTable(17, null);
   /**
    * Like every table above, this one is built with (17, null) and can be replaced, since the
    * field is public and not final.
    */
   public LookupTable tableUpperP0 = new LookupTable(17, null);
}
