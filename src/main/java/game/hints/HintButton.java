package game.hints;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.textures.Regions;

/** A hint button showing its stock, or its price with a coin when the stock is 0; it can be locked and pulse. */
public class HintButton extends ImageButton {

	private final Label label;
	private final Image coin;
	private final Image lock;
	private int price;
	private Action pulse;

	public HintButton(TextureRegion up, TextureRegion down, TextureRegion icon, BitmapFont font) {
		this(style(up, down), font, icon);
	}

	public HintButton(TextureRegion up, TextureRegion down, BitmapFont font) {
		this(style(up, down), font, null);
	}

	public HintButton(ImageButtonStyle style, BitmapFont font, TextureRegion icon) {
		super(withIcon(style, icon));
		// a small icon at the top, clear of the button's word
		if (icon != null) getImageCell().size(t0() * 0.3f).expand().top().padTop(t0() * 0.05f);
		label = new Label("", new Label.LabelStyle(font, Color.e));
		q1(label);
		coin = new Image(Regions.coin);
		q1(coin);
		lock = new Image(Regions.lock);
		lock.Z0((t0() - lock.t0()) * 0.5f, (j0() - lock.j0()) * 0.5f);
		lock.V0(1);
		lock.j1(false);
		q1(lock);
	}

	private static ImageButtonStyle style(TextureRegion up, TextureRegion down) {
		ImageButtonStyle style = new ImageButtonStyle();
		style.a = new TextureRegionDrawable(up);
		style.b = new TextureRegionDrawable(down);
		return style;
	}

	private static ImageButtonStyle withIcon(ImageButtonStyle style, TextureRegion icon) {
		if (icon != null) style.imageUp = new TextureRegionDrawable(icon);
		return style;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCount(int count) {
		label.C1(String.valueOf(count > 0 ? count : price));
		label.pack();
		label.Z0(t0() - label.t0(), 0);
		coin.j1(count == 0);
		coin.g1(label.j0(), label.j0());
		coin.Z0(label.u0() - coin.t0(), 0);
	}

	public void setLocked(boolean locked) {
		Color tint = locked ? Color.g : Color.e;
		P(tint);
		getImage().P(tint);
		lock.j1(locked);
	}

	/** Shows the lock and animates it away. */
	public void unlock() {
		setLocked(false);
		lock.j1(true);
		lock.V(Actions.y(Actions.parallel(Actions.scaleTo(2, 2, 0.5f), Actions.i(0.5f)), Actions.run(() -> {
			lock.j1(false);
			lock.c1(1);
			lock.Q().d = 1;
		})));
	}

	public void startPulse() {
		stopPulse();
		pulse = Actions.forever(Actions.y(Actions.scaleTo(1.1f, 1.1f, 0.4f), Actions.scaleTo(1, 1, 0.4f)));
		V(pulse);
	}

	public void stopPulse() {
		removeAction(pulse);
		pulse = null;
		c1(1);
	}
}
