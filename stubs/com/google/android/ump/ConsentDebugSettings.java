// Stand-in for UMP's ConsentDebugSettings: the stand-in has no debug settings.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public static class Builder {
        public Builder(Context context) {}

        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
