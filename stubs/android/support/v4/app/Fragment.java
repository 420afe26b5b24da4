// Stand-in for the old support library's Fragment type, which ARouter 1.5.2 (and its route processor) names
// for fragment routes; the app routes no fragments.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
