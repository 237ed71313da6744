/*
 * Holds the app-wide push mode and three network flags as one Serializable object. StorageHelper
 * reads it from and writes it to global_ini.dat, and falls back to a new default instance when the
 * read yields null.
 */
package com.obnolor.storage;

import java.io.Serializable;

public class GLOBAL_INI_BEAN implements Serializable
{
	private static final long serialVersionUID = 1L;
    /**
     * New objects start with ALWAYS; setPUSH_MODE stores whatever it is given, null included.
     */
    private Storage.PUSH_MODE           push_mode                   = Storage.PUSH_MODE.ALWAYS;
    private boolean                     retryable_with_wifi         = false;
    private boolean                     retryable_without_wifi      = false;
    private boolean                     forbidden_with_mobile       = false;

    /**
     * Reassigns the same defaults as the field initializers and leaves forbidden_with_mobile at
     * its initial false. Instances restored by Java deserialization skip both and take the stored
     * values.
     */
    public GLOBAL_INI_BEAN()
    {
        push_mode = Storage.PUSH_MODE.ALWAYS;
        retryable_with_wifi = false;
        retryable_without_wifi = false;
    }

    public Storage.PUSH_MODE getPUSH_MODE()
    {
        return push_mode;
    }
    public void setPUSH_MODE(Storage.PUSH_MODE push_mode)
    {
        this.push_mode = push_mode;
    }

    public void setRetryable_with_wifi(boolean retryable_with_wifi)
    {
        this.retryable_with_wifi = retryable_with_wifi;
    }
    public boolean getRetryable_with_wifi()
    {
        return retryable_with_wifi;
    }

    public boolean getRetryable_without_wifi()
    {
        return retryable_without_wifi;
    }
    public void setRetryable_without_wifi(boolean retryable_without_wifi)
    {
        this.retryable_without_wifi = retryable_without_wifi;
    }

    public boolean get_forbidden_with_mobile()
    {
        return forbidden_with_mobile;
    }
    public void set_forbidden_with_mobile(boolean forbidden_with_mobile)
    {
        this.forbidden_with_mobile = forbidden_with_mobile;
    }
}
