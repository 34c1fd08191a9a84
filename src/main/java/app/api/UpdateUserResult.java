/*
 * Code-only result for a user update, 0 when built without arguments.
 */
package app.api;

public class UpdateUserResult extends ApiResult
{
    public UpdateUserResult()
    {
        super(0);
    }

    public UpdateUserResult(int code)
    {
        super(code);
    }
}
