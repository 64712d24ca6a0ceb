package app.theme.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.labofpc.flippics.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the theme screen: the dark mode switch, the theme choices, the premium text and the
 * purchase button, all inside the container that the transitions animate.
 */
public final class ThemeBinding {
  public final View root;
  public final LinearLayout container;
  public final SwitchMaterial darkModeSwitch;
  public final ContentBinding themeChoices;
  public final TextView premiumText;
  public final MaterialButton purchaseButton;

  public ThemeBinding(View root, LinearLayout container, SwitchMaterial darkModeSwitch,
      ContentBinding themeChoices, TextView premiumText, MaterialButton purchaseButton) {
    this.root = root;
    this.container = container;
    this.darkModeSwitch = darkModeSwitch;
    this.themeChoices = themeChoices;
    this.premiumText = premiumText;
    this.purchaseButton = purchaseButton;
  }

  public static ThemeBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_theme, null, false);
    return new ThemeBinding(root, root.findViewById(R.id.container),
        root.findViewById(R.id.sw_dark_mode),
        new ContentBinding(null, root.findViewById(R.id.theme_content)),
        root.findViewById(R.id.tv_premium), root.findViewById(R.id.btn_purchase));
  }
}
