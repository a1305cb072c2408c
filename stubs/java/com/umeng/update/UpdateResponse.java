// Stand-in for Umeng update's com.umeng.update.UpdateResponse: the details of a newer version. The
// stand-in update check never finds one, so it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
