/*
 * Named element whose flags integer packs an index in bits 0 to 6, the level plus one in bits 8 to
 * 14 and a set marker in bit 15, alongside a deprecated legacy value.
 */
package app.shape;

import java.util.Objects;

public class NamedElement extends Element implements Named, LegacyValueHolder {
  public String name = "";
  public int flags;
  
  public int legacyValue = 2;
  
  @Override public boolean isValidFor(LineRule rule) {
    return Element.isValid(rule.check(this));
  }
  
  @Override public int getKind() { return 9; }
  
  @Override public String getText() { return ""; }
  
  /**
   * The index keeps only its low 7 bits: 130 is stored as 2.
   */
  final public void setIndex(int level) {
    flags |= 0x8000;
    flags = flags & ~0x7f | level & 0x7f;
  }
  
  final public boolean isIndexSet() {
    return (flags & 0x8000) == 0x8000;
  }
  
  final public int getIndex() {
    return isIndexSet()?
      flags & 0x7f : -1;
  }
  
  /**
   * The level is stored as level plus one, so 2 is kept as 0x300 and read back as 2, while -1
   * stores 0.
   */
  final public void setLevel(int level) {
    flags |= 0x8000;
    flags = flags & ~0x7f00 | ((level + 1 & 0x7f) << 8);
  }
  
  final public int getLevel() {
    return isIndexSet()?
      ((flags & 0x7f00) >> 8) - 1 : -1;
  }
  
  @Override
  @Deprecated
  public void setLegacyValue(int value) {
    legacyValue = value;
  }
  
  @Override
  @Deprecated public int getLegacyValue() { return legacyValue; }
  
  @Override public String getName() { return name; }
  
  @Override public void setName(String name) {
    assignName(name);
  }
  
  final public void assignName(String name) {
    this.name = Objects.requireNonNull(name, "name");
  }
  
  /**
   * The index is stored as the raw flags, so the set marker is on only when that value has bit 15
   * set.
   */
  public NamedElement(Document document, String name, int index) {
    super(document);
    this.name = Objects.requireNonNull(name, "name");
    flags = index;
  }
  
  public NamedElement(Document document) {
    super(document);
  }
}
