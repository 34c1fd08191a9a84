/*
 * Carries downloaded bytes. The no-argument constructor means failure with code 100 and no bytes;
 * the byte-array constructor means code 0.
 */
package app.api;

public class DownloadResult extends ApiResult {
    private byte[] bytes;

    public DownloadResult()
    {
        super(100);
    }

    public DownloadResult(int resultCode)
    {
        super(resultCode);
    }

    public DownloadResult(byte[] bytes)
    {
        super(0);
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
