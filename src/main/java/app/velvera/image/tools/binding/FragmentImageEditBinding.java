package app.velvera.image.tools.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gmail.labofpc.velvera.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Holds the edit screen's list, its four edit buttons and the save progress views.
 */
public final class FragmentImageEditBinding {
  public final View root;
  public final RecyclerView ivRecyclerView;
  public final MaterialButton btnRotateLeft;
  public final MaterialButton btnRotateRight;
  public final MaterialButton btnFlipHorizontal;
  public final MaterialButton btnFlipVertical;
  public final LinearProgressIndicator lpSave;
  public final TextView tvSavedImageCounter;

  public FragmentImageEditBinding(View root, RecyclerView ivRecyclerView,
      MaterialButton btnRotateLeft, MaterialButton btnRotateRight,
      MaterialButton btnFlipHorizontal, MaterialButton btnFlipVertical,
      LinearProgressIndicator lpSave, TextView tvSavedImageCounter) {
    this.root = root;
    this.ivRecyclerView = ivRecyclerView;
    this.btnRotateLeft = btnRotateLeft;
    this.btnRotateRight = btnRotateRight;
    this.btnFlipHorizontal = btnFlipHorizontal;
    this.btnFlipVertical = btnFlipVertical;
    this.lpSave = lpSave;
    this.tvSavedImageCounter = tvSavedImageCounter;
  }

  public static FragmentImageEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_edit, parent, attachToParent);
    return new FragmentImageEditBinding(root, root.findViewById(R.id.iv_recyclerView),
        root.findViewById(R.id.btn_rotate_left), root.findViewById(R.id.btn_rotate_right),
        root.findViewById(R.id.btn_flip_horizontal), root.findViewById(R.id.btn_flip_vertical),
        root.findViewById(R.id.lp_save), root.findViewById(R.id.tv_saved_image_counter));
  }
}
