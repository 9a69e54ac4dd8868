/*
 * Checked exception that carries only a message.
 */
package app.shape;

public class ValidationException extends Exception
{
    public ValidationException(final String message)
    {
        super(message);
    }
}
