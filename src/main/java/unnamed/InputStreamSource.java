/*
 * Deprecated abstract source whose subclasses supply an InputStream on demand.
 */
package unnamed;

import java.io.InputStream;

@Deprecated
public abstract class InputStreamSource
{
  public abstract InputStream openStream();
  
  public final void fail()
  {
    throw null;
  }
}
