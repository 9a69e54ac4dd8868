/*
 * Declares accessors for a named byte payload and a validity check.
 */
package app.shape;

public interface ByteSource {
  public byte[] getData();

  public String getName();

  public boolean isValid();

  public void setData(byte[] data);

  public void setName(String name);
}
