/*
 * Declares an empty subclass of the JPush SDK's JCommonService.
 */
package com.bratenor.scope.p2pcam.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
