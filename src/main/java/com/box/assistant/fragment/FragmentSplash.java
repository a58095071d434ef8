package com.box.assistant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;

/**
 * Built with its image by the two-argument constructor, which also keeps the image and mode in the
 * arguments, so a page the system makes again through the empty constructor shows the same.
 */
@SuppressLint("ValidFragment")
public class FragmentSplash extends Fragment {

    public static enum Type {
        NORMAL, LAST
    }

    /**
     * Static: one setting applies to every splash page built afterwards.
     */
    public static Type displayMode = Type.NORMAL;
    private Context context;

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.btn)
    Button btn;

    private Integer imageRes;
    /** The mode in force when this page was built; the view is made later, after the loop. */
    private Type mode = displayMode;
    private View rootView;

    public FragmentSplash() {
    }

    @SuppressLint("ValidFragment")
    public FragmentSplash(Context context, Integer imageResId) {
        this.context = context;
        this.imageRes = imageResId;
        Bundle arguments = new Bundle();
        arguments.putInt("imageRes", imageResId);
        arguments.putSerializable("mode", mode);
        setArguments(arguments);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout_ attributes are ignored.
        imageRes = getArguments().getInt("imageRes");
        mode = (Type) getArguments().getSerializable("mode");
        rootView = inflater.inflate(R.layout.splash, null);
        ButterKnife.bind(this, rootView);
        updateViews();
        return rootView;
    }

    private void updateViews() {
        // Only LAST shows the button; nothing here hides it again.
        if (mode == Type.LAST) {
            btn.setVisibility(View.VISIBLE);
        }

        // imageRes is unboxed here and must not be null.
        iv.setImageResource(imageRes);
    }
}
