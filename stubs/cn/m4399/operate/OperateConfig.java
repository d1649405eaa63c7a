// Stand-in for 4399's operate SDK (a sign-in service, not served): only the members the SDK calls.
package cn.m4399.operate;

import android.content.Context;

public class OperateConfig {
    public final String gameKey;
    public final int orientation;
    public final boolean compatNotch;

    private OperateConfig(Builder builder) {
        gameKey = builder.gameKey;
        orientation = builder.orientation;
        compatNotch = builder.compatNotch;
    }

    public static class Builder {
        private String gameKey;
        private int orientation;
        private boolean compatNotch;

        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder compatNotch(boolean compatNotch) {
            this.compatNotch = compatNotch;
            return this;
        }

        public OperateConfig build() {
            return new OperateConfig(this);
        }
    }
}
