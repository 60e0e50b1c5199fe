package game.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.textures.Regions;

/** Styles shared by the screens, built on first use from the loaded font and pictures. */
public class SharedResources {
	/**
	 * Set this before the first style is asked for: cached styles keep the font they were built
	 * with.
	 */
	public static BitmapFont font;
	private static Label.LabelStyle labelStyle;
	private static TextButton.TextButtonStyle buttonStyle;
	private static Drawable dim;

	public static Label.LabelStyle labelStyle() {
		if (labelStyle == null) labelStyle = new Label.LabelStyle(font, Color.WHITE);
		return labelStyle;
	}

	public static TextButton.TextButtonStyle buttonStyle() {
		if (buttonStyle == null) {
			buttonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(Regions.button),
					new TextureRegionDrawable(Regions.buttonDown), null, font);
			buttonStyle.fontColor = Color.WHITE;
		}
		return buttonStyle;
	}

	public static Drawable dim() {
		// This is a 60% black tint over a single region, stretched over the whole popup.
		if (dim == null) dim = new TextureRegionDrawable(Regions.pixel).tint(new Color(0, 0, 0, 0.6f));
		return dim;
	}

	/** Fills group with picture and a centred label over it; returns the label. */
	public static Label picturedLabel(Group group, Image picture) {
		// The picture takes the group's current size, so size the group first.
		picture.setSize(group.getWidth(), group.getHeight());
		group.addActor(picture);
		Label label = new Label("", labelStyle());
		label.setAlignment(Align.center);
		label.setSize(group.getWidth(), group.getHeight());
		group.addActor(label);
		return label;
	}

	/** Drops the cached styles; they are built again when next asked for. */
	public static void release() {
		labelStyle = null;
		buttonStyle = null;
		dim = null;
	}
}
