/*
 * Implements the real-name callback with empty start, failure and success handlers, so events sent
 * to it are dropped; the given manager is only stored.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.model.RealNameInfo;

class NoopRealNameCallback implements RealNameCallback<RealNameInfo>
{
    final RealNameManager manager;

    NoopRealNameCallback(RealNameManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onFailed(String str)
    {

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onSuccess(RealNameInfo award)
    {

    }
}
