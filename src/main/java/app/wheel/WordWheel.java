package app.wheel;

import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import game.actions.OrbitAction;
import game.level.GameLevelScreen;
import game.pools.GamePools;
import game.rules.GameColors;
import game.rules.HolidayChecks;
import game.shaders.LineShader;
import game.textures.Regions;
import game.words.WordListener;

/**
 * Holds letter tiles
 */
public class WordWheel extends Group implements Disposable {

	// word being built from selected tiles
	private StringBuilder builder;

	private Vector2 point = new Vector2();

	public Array<LetterTile> tiles = new Array<LetterTile>(true, 8);

	public Array<LetterTile> selected;

	// start as 0 degrees
	private float startAngle = 0f;

	private float angleStep = 0;

	private GameLevelScreen stage;

	private WordListener listener;

	private Image wheelImage;
	private Array<Float> angles;

	private char[] word;

	private Group preview;

	private Vector3 lineStart;
	private Vector3 lineEnd;

	private Color textColor;

	private Runnable resetAction = new Runnable() {
		@Override
		public void run() {
			r0().n0().i1(Touchable.enabled);
			stage.onLayoutFinished();
		}
	};

	public InputListener inputListener = new InputListener() {

		@Override
		public boolean i(InputEvent e, float x, float y, int p, int b) {
			for (LetterTile tile : tiles) {
				if (hitsTile(tile, x, y)) {
					notifyChanged();
					select(tile);
				}
			}
			return true;
		}

		@Override
		public void j(InputEvent event, float x, float y, int pointer) {
			handleTouch(x, y);
		}

		@Override
		public void k(InputEvent e, float x, float y, int i, int b) {
			commitSelection();
		}
	};

	public WordWheel() {
		wheelImage = new Image(Regions.wheel);
		q1(wheelImage);
		g1(wheelImage.t0(), wheelImage.j0());
		V0(1);
		addInput();
	}

	private void selectTile(LetterTile tile) {
		if (selected == null) {
			selected = new Array<LetterTile>(true, 8);
		}
		// A tile already in the selection is neither added again nor announced.
		if (!selected.l(tile, true)) {
			tile.setHighlighted(true);
			selected.d(tile);
			listener.onWordChanged(buildWord());
			if (!HolidayChecks.shouldSilence) {
				playSelectSound();
			}
		}
	}

	private Vector2 nextPoint(char c) {
		float h = l0();
		float cx = h;
		float cy = trailingEdge();
		float rd = 2.0f * 3.14159265f;
		// Converts degrees to radians and places the point on a circle of radius trailingEdge
		// around the centre offset l0.
		float a = cx + cy * (float) Math.cos(startAngle * (rd / 360.0f));
		float b = cx + cy * (float) Math.sin(startAngle * (rd / 360.0f));
		// Each call advances to the next tile slot, so calls must follow tile order.
		startAngle += angleStep;
		point.m = a;
		point.n = b;
		return point;
	}

	private void computeAngles() {
		// Lengths outside 3 to 10 keep the previous start angle.
		switch (word.length) {
			case 3:
			startAngle = -30;
			break;
			case 4:
			startAngle = 90;
			break;
			case 5:
			startAngle = -55;
			break;
			case 6:
			startAngle = -30;
			break;
			case 7:
			startAngle = -65;
			break;
			case 8:
			startAngle = -90;
			break;
			case 9:
			startAngle = -70;
			break;
			case 10:
			startAngle = -90;
			break;
		}
		// Spreads tiles evenly clockwise, e.g. 5 letters give a step of -72 degrees.
		angleStep = -1.0f / word.length * 360;
	}

	private void createPreview() {
		preview = new Group();
		preview.g1(Gdx.b.getWidth(), Gdx.b.getHeight());
		preview.i1(Touchable.disabled);
		preview.Z0(-u0(), -w0());
		r1(1, preview);
	}

	private void initLineShader(LetterTile tile) {
		LineShader line;
		if (tile.lineShader == null) {
			line = new LineShader(stage.game.assets.get("shader/line.frag", ShaderProgram.class));
			line.g1(Gdx.b.getWidth(), Gdx.b.getHeight());
			tile.lineShader = line;
			if (preview == null) {
				createPreview();
			}
			preview.q1(line);
		}
		line = tile.lineShader;
		line.tileCount = tiles.n;
		line.P(textColor);
	}

	private void commitSelection() {
		if (selected != null) {
			// Only a non-empty selection builds a word, so a release with nothing chosen submits
			// nothing.
			String w = selected.s() ? buildWord() : null;
			if (w != null && !w.isEmpty()) {
				listener.onWordSubmitted(w);
			}
		}
	}

	private void updateLines(float x, float y) {
		if (selected != null) {
			for (int i = 0; i < selected.n; i++) {
				LetterTile tile = selected.get(i);
				LineShader line = tile.lineShader;
				// A missing or hidden line means this tile was just selected, so its shader is set
				// up and the previous tile's line is fixed between the two centres.
				if (line == null || !line.C0()) {
					initLineShader(tile);
					tile.lineShader.j1(true);
					if (i > 0) {
						if (!selected.get(i - 1).highlighted) {
							selected.get(i - 1).highlighted = true;
							placeLine(selected.get(i - 1).lineShader,
									tile.u0() + tile.l0(), tile.w0() + tile.m0(),
									selected.get(i - 1).u0() + tile.l0(), selected.get(i - 1).w0() + tile
									.m0());
						}
					}
				} else {
					// The newest tile's line follows the finger until a later tile is selected.
					if (!tile.highlighted) {
						placeLine(tile.lineShader, x, y,
								tile.l0() + tile.u0(), tile.w0() + tile.m0());
					}
				}
			}
		}
	}

	private void placeLine(LineShader shader, float x1, float y1, float x2, float y2) {
		if (lineStart == null) {
			lineStart = new Vector3();
		}
		lineStart.m = x1 + u0();
		lineStart.n = y1 + w0();
		// Turns wheel-local points into stage coordinates for the shader; lineStart and lineEnd
		// are reused, so callers must read the values before the next call.
		n0().r0().j0().a(lineStart);

		if (lineEnd == null) {
			lineEnd = new Vector3();
		}
		lineEnd.m = x2 + u0();
		lineEnd.n = y2 + w0();
		n0().r0().j0().a(lineEnd);

		shader.startX = lineStart.m;
		shader.startY = lineStart.n;
		shader.endX = lineEnd.m;
		shader.endY = lineEnd.n;
	}

	// a tile is hit inside the circle around its center
	private static boolean hitsTile(LetterTile tile, float x, float y) {
		// Radius is the tile's half-width times its scale, measured from the tile centre.
		float r = tile.l0() * tile.p0();
		float cx = tile.u0() + tile.l0();
		float cy = tile.w0() + tile.m0();
		float dx = x - cx;
		float dy = y - cy;
		return r >= Math.sqrt(dx * dx + dy * dy);
	}

	private void notifyChanged() {
		stage.resetHintTimer();
	}

	private String buildWord() {
		if (builder == null) {
			builder = new StringBuilder(8);
		} else {
			builder.clear();
		}
		for (int i = 0; i < selected.n; i++) {
			builder.append(selected.get(i).getLetter());
		}
		return builder.toString();
	}

	private void addInput() {
		X(inputListener);
	}

	private void playSelectSound() {
		String key = null;
		// Sounds exist only for 1 to 8 selected tiles; longer selections stay silent.
		switch (selected.n) {
			case 1:
			key = "sfx/SELECT_1.mp3";
			break;
			case 2:
			key = "sfx/SELECT_2.mp3";
			break;
			case 3:
			key = "sfx/SELECT_3.mp3";
			break;
			case 4:
			key = "sfx/SELECT_4.mp3";
			break;
			case 5:
			key = "sfx/SELECT_5.mp3";
			break;
			case 6:
			key = "sfx/SELECT_6.mp3";
			break;
			case 7:
			key = "sfx/SELECT_7.mp3";
			break;
			case 8:
			key = "sfx/SELECT_8.mp3";
			break;
		}
		if (key != null) {
			Sound sound = stage.game.assets.get(key, Sound.class);
			sound.m(0.3f);
		}
	}

	@Override
	public void P(Color color) {
		textColor = color;
		for (LetterTile tile : tiles) {
			tile.P(color);
		}
	}

	@Override
	public Color Q() {
		return textColor;
	}

	public float trailingEdge() {
		// Needs at least one tile; the radius stays inside the wheel by half a scaled tile and 2%
		// of wheel width.
		LetterTile tile = tiles.get(0);
		return l0() - tile.t0() * tile.p0() * 0.5f - t0() * 0.02f;
	}

	public void clearAll() {
		for (LetterTile letterTile : tiles) {
			letterTile.L0();
			// Tiles go back to the pool, so nothing should hold them after clearing.
			GamePools.letterTiles.c(letterTile);
		}
		tiles.clear();
		if (selected != null) {
			selected.clear();
		}
	}

	public void resetSelection() {
		if (selected != null) {
			for (LetterTile t : selected) {
				t.setHighlighted(false);
				LineShader shader = t.lineShader;
				if (shader != null) {
					placeLine(shader, t.u0(), t.w0(), t.u0(), t.w0());
				}
			}
			selected.clear();
		}
	}

	public void undoSelect(LetterTile tile) {
		if(!tile.highlighted) {
			selectTile(tile);
			return;
		}
		
		int n = selected.n;
		// Touching the tile before the last one steps back one letter; touching other selected
		// tiles does nothing.
		if (n >= 2 && tile.index == selected.get(n - 2).index) {
			selected.get(n - 1).clearHighlight();
			selected.get(n - 2).highlighted = false;
			selected.get(n - 1).setHighlighted(false);
			selected.pop();
			listener.onWordChanged(buildWord());
		}
	}

	public void select(LetterTile tile) {
		selectTile(tile);
	}

	public void handleTouch(float x, float y) {
		for (LetterTile tile : tiles) {
			if (hitsTile(tile, x, y)) {
				undoSelect(tile);
			}
			// Runs once per tile on every drag event, not once per event.
			updateLines(x, y);
		}
	}

	@Override
	public void dispose() {
		for (LetterTile tile : tiles) {
			if (tile.lineShader != null) {
				tile.lineShader.dispose();
			}
		}
		tiles.clear();
	}

	/**
	 * Sets the wheel image color
	 *
	 * @param color The color
	 */
	public void setTextColor(Color color) {
		wheelImage.P(color);
	}

	public void setListener(WordListener listener) {
		this.listener = listener;
	}

	public void setStage(GameLevelScreen stage) {
		this.stage = stage;
	}

	public void setWord(char[] word) {
		this.word = word;
		computeAngles();
		int len = word.length;
		float scale = GameColors.scaleForLevel(len);
		for (int i = 0; i < word.length; ++i) {
			LetterTile letter = GamePools.letterTiles.f();
			letter.setup(word[i], i, this);
			letter.applyScale(scale, word.length);
			tiles.d(letter);
			// Stores the angle before nextPoint advances it, so each tile keeps its own slot angle
			// in radians (0.017453292 is pi/180).
			letter.angle = startAngle * 0.017453292f;
			Vector2 pos = nextPoint(letter.getLetter());
			letter.Z0(pos.m - letter.l0(), pos.n - letter.m0());
			q1(letter);
		}
	}

	public void layoutTiles() {
		// Input stays off until the last tile's move finishes.
		r0().n0().i1(Touchable.disabled);
		// The step is learned once from the first two tiles, which needs at least two tiles;
		// LetterTile.reset sets it back to zero.
		if (OrbitAction.angleStep == 0.0f) {
			OrbitAction.angleStep = Math.abs(tiles.get(1).angle - tiles.get(0).angle);
		}
		if (angles == null) {
			angles = new Array<Float>();
		} else {
			angles.clear();
		}
		for (int i = 0; i < tiles.n; ++i) {
			angles.d(tiles.get(i).angle);
		}
		// reshuffle while a tile would get its current angle again
		for (int i = 0; i < tiles.n; ++i) {
			// Shuffles until tile i no longer keeps its own angle; a shuffle can put an earlier
			// tile back on its own angle, so every tile is checked again after one.
			while (tiles.get(i).angle == angles.get(i)) {
				angles.A();
				i = 0;
			}
		}
		for (int j = 0; j < angles.n; ++j) {
			// Only the last tile gets resetAction, so input is enabled again and layout is
			// reported once.
			tiles.get(j).moveTo(angles.get(j), j == angles.n - 1 ? resetAction : null);
		}
	}
}
