/*
 * Checked exception that carries only a text message to its caller.
 */
package jclient;

public class AESException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AESException(String s)
	{
		super(s);
	}
}
