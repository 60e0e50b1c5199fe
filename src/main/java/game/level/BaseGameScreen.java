package game.level;

import java.util.Stack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import game.core.GameState;
import game.data.Progress;
import game.hints.AdHintButton;
import game.hints.HintButton;
import game.rules.GameColors;
import game.services.Constants;
import game.services.LocaleManager;
import game.textures.Regions;
import game.tutorial.Tutorial;
import game.ui.Popup;
import game.util.SharedResources;

/** A level screen's frame: stage, HUD, popups, messages and the back key. */
public abstract class BaseGameScreen implements Screen {
	public GameState game;
	public Stage stage;
	public Hud hud;
	public Tutorial tutorial;
	/**
	 * The top of the stack is the popup currently open.
	 */
	public Stack<Popup> popups = new Stack<>();
	/** Where the video popup goes among the stage's actors: above the background. */
	public int popupLayer = 1;
	public HintButton singleHintButton, multiHintButton, fingerHintButton, rocketButton;
	public AdHintButton adHintButton;
	protected OrthographicCamera camera;
	protected Viewport viewport;
	private Image background;

	public BaseGameScreen(GameState game) {
		this.game = game;
	}

	@Override
	public void show() {
		camera = new OrthographicCamera();
		// A fixed world of Constants.WIDTH by HEIGHT, letterboxed to fit the window.
		viewport = new FitViewport(Constants.WIDTH, Constants.HEIGHT, camera);
		stage = new Stage(viewport);
		Gdx.input.setInputProcessor(stage);
		// The back key is caught, so the listener decides what it does instead of the system.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		stage.getRoot().addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Escape acts as back. The key counts as handled only when onBackPressed took it.
				return (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && onBackPressed();
			}
		});
		// Runs after the stage and input exist. The background added there lands at index 0, under
		// popupLayer.
		onShow();
	}

	/** Fills the stage: the background first. */
	public void onShow() {
		background = new Image();
		background.setSize(stage.getWidth(), stage.getHeight());
		stage.addActor(background);
	}

	/** Shows the background of a level. */
	public void setBackground(int level) {
		background.setDrawable(new TextureRegionDrawable(new TextureRegion(game.assets.texture(GameColors.backgroundPath(level)))));
	}

	public void setupHud() {
		hud = new Hud(this);
		stage.addActor(hud);
	}

	/** The back key: closes the open popup (unless it goes on only by its buttons) or tutorial; true when it took the key. */
	protected boolean onBackPressed() {
		if (!popups.isEmpty()) {
			// A popup that only its buttons close still swallows the key, so back never reaches
			// the tutorial beneath it.
			if (popups.peek().closedByBack) popups.peek().close();
			return true;
		}
		if (tutorial != null) {
			final Tutorial t = tutorial;
			// Cleared before the callbacks run, so a second back press cannot dismiss it again.
			tutorial = null;
			// closed, it counts as done: its step or flag is saved, so the next ones still come
			if (t.step > 0) Progress.completeTutorialStep(t.step);
			if (t.listener != null) t.listener.onComplete();
			t.dismiss(() -> t.remove(), true);
			return true;
		}
		return false;
	}

	/** Offers a rewarded video on entering a level. */
	public void onAdOffer() {
		// Without an ad service or a loaded video, no offer is made.
		if (game.ads != null && game.ads.isVideoReady()) showOffer(true);
	}

	public abstract void showOffer(boolean allowVideo);

	/** Plays a rewarded video; one watched to the end charges the ad hint button. */
	public void offerRewardedVideo(boolean free) {
		// a hint the purse could not pay left the stage untouchable
		stage.getRoot().setTouchable(Touchable.enabled);
		game.ads.showVideo(rewarded -> {
			// Only a video watched to the end charges, and only on a screen that has an ad hint
			// button.
			if (rewarded && adHintButton != null) adHintButton.charge();
		});
	}

	public void showToast(String text) {
		message(text, Color.WHITE, stage.getWidth() * 0.5f, stage.getHeight() * 0.12f, Align.center);
	}

	/** A short note beside anchor: align 16 (right side buttons) puts it to the left of it, 8 to the right. */
	public void showTooltip(int align, Actor anchor, String text) {
		// With Align.right, the note's right edge sits on the anchor's left edge, centred on the
		// anchor's middle height.
		float x = align == Align.right ? anchor.getX() : anchor.getX() + anchor.getWidth();
		message(text, Color.YELLOW, x, anchor.getY() + anchor.getHeight() * 0.5f, align == Align.right ? Align.right : Align.left);
	}

	/** The bonus word banner. */
	public void showBanner(Color titleColor, Color textColor) {
		// a dark backing (darker still for the deep text colours) under the two lines: they read over the tiles
		Image backing = new Image(Regions.panel);
		backing.setSize(stage.getWidth() * 0.9f, stage.getHeight() * 0.1f);
		flash(backing, Color.GRAY, stage.getWidth() * 0.5f, stage.getHeight() * 0.6f, Align.center);
		message(LocaleManager.get("bonus_title"), titleColor, stage.getWidth() * 0.5f, stage.getHeight() * 0.62f, Align.center);
		message(LocaleManager.get("bonus_text"), textColor, stage.getWidth() * 0.5f, stage.getHeight() * 0.58f, Align.center);
	}

	private void message(String text, Color color, float x, float y, int align) {
		Label label = new Label(text, SharedResources.labelStyle());
		// Sized to its text, so setPosition's alignment uses the real extent.
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		flash(label, color, x, y, align);
	}

	/** Shows a sized actor, untouchable, at (x, y) for 1.5 s, then fades it out and removes it. */
	private void flash(Actor actor, Color color, float x, float y, int align) {
		actor.setColor(color);
		actor.setTouchable(Touchable.disabled);
		actor.setPosition(x, y, align);
		stage.addActor(actor);
		// Removed at the end, so repeated messages do not pile up on the stage.
		actor.addAction(new SequenceAction(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
	}

	@Override
	public void render(float delta) {
		// Black clear colour, so the letterbox bars are black.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
