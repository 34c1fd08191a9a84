/*
 * Result that carries only a code, 0 by default, with no payload.
 */
package app.api;

public class EmptyResponse2 extends ApiResult
{
    public EmptyResponse2()
    {
        super(0);
    }

    public EmptyResponse2(int code)
    {
        super(code);
    }
}
