// Stand-in for Pubnative's PNAdTargetingModel: targeting fields, null when not sent.
package net.pubnative.sdk.core.request;

import java.util.List;

public class PNAdTargetingModel {
    public Integer age;
    /** "m" or "f". */
    public String gender;
    public List<String> interests;
}
