// Stand-in for the support library's RecyclerView: the served recyclerview-v7 28.0.0 keeps
// exceptionLabel() package-private. An empty view whose label names it and its context.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class RecyclerView extends View {
    public RecyclerView(Context context) {
        super(context);
    }

    public String exceptionLabel() {
        return " " + this + ", context:" + getContext();
    }
}
