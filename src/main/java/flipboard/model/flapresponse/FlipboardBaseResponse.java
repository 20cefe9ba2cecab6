/*
 * Status fields shared by the shorten responses: a success flag, codes, messages and a time value.
 */
package flipboard.model.flapresponse;

import core.model.BaseModel;

public class FlipboardBaseResponse extends BaseModel {
    public int code;
    public String displaymessage;
    public int errorcode;
    public String errormessage;
    public boolean success;
    public long time;
}
