import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration with no elements: hasMoreElements is always false and nextElement always throws
 * NoSuchElementException.
 */
public class EmptyEnum implements Enumeration
{
  /** Dummy constructor. */
  EmptyEnum()
  {
    super();
  }

  /**
   * Always returns false - no elements present in this enumeration.
   * @return false
   */
  public boolean hasMoreElements()
  {
    return false;
  }
  
  /** Always throws a NoSuchElementException */
  public Object nextElement()
  {
    throw new NoSuchElementException();
  }
}
