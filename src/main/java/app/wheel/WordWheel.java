/*
 * Lays a word's letters out as pooled LetterTile actors on a circle over the wheel image, and
 * turns touches into a letter selection. Touch down selects the tiles under the pointer, dragging
 * adds tiles or drops the last one when the pointer returns to the tile before it, and touch up
 * submits the built word to the WordListener. Each selected tile owns a LineShader in a
 * screen-sized preview group, with endpoints in screen coordinates. setListener and setScreen must
 * come before any touch; setWord places the tiles, and layoutTiles moves every tile into another
 * tile's slot, then re-enables stage touch and notifies the screen when the last move ends.
 */
package app.wheel;

import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.math.MathUtils;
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
import com.badlogic.gdx.utils.Align;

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

	/**
	 * Reused by nextPoint and overwritten on each call, so its coordinates must be read at once.
	 */
	private Vector2 point = new Vector2();

	public Array<LetterTile> tiles = new Array<LetterTile>(true, 8);

	public Array<LetterTile> selected;

	// start as 0 degrees
	private float startAngle = 0f;

	/**
	 * Degrees between slots; the value is negative, so successive tiles go clockwise.
	 */
	private float angleStep = 0;

	private GameLevelScreen screen;

	private WordListener listener;

	private Image wheelImage;
	private Array<Float> angles;

	private char[] word;

	private Group preview;

	private Vector3 lineStart;
	private Vector3 lineEnd;

	private Color textColor;

	/**
	 * Callback of the last tile's move in layoutTiles; it undoes the stage touch lock that
	 * layoutTiles set.
	 */
	private Runnable resetAction = new Runnable() {
		@Override
		public void run() {
			getStage().getRoot().setTouchable(Touchable.enabled);
			screen.onLayoutFinished();
		}
	};

	public InputListener inputListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Every tile under the point is selected, and the hint timer resets once per hit.
			for (LetterTile tile : tiles) {
				if (hitsTile(tile, x, y)) {
					notifyChanged();
					select(tile);
				}
			}
			// Returning true makes scene2d route the drag and up events to this listener.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			handleTouch(x, y);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			commitSelection();
		}
	};

	public WordWheel() {
		wheelImage = new Image(Regions.wheel);
		addActor(wheelImage);
		setSize(wheelImage.getWidth(), wheelImage.getHeight());
		setOrigin(Align.center);
		addInput();
	}

	private void selectTile(LetterTile tile) {
		if (selected == null) {
			selected = new Array<LetterTile>(true, 8);
		}
		// Identity check: a tile already selected is ignored, with no listener call and no sound.
		if (!selected.contains(tile, true)) {
			tile.setHighlighted(true);
			selected.add(tile);
			listener.onWordChanged(buildWord());
			if (!HolidayChecks.shouldSilence) {
				playSelectSound();
			}
		}
	}

	private Vector2 nextPoint(char c) {
		float center = getOriginX();
		float radius = trailingEdge();
		// Converts degrees to radians and places the point on a circle of radius trailingEdge
		// around the centre, getOriginX on both axes.
		float x = center + radius * (float) Math.cos(startAngle * MathUtils.degreesToRadians);
		float y = center + radius * (float) Math.sin(startAngle * MathUtils.degreesToRadians);
		// Advances for the next tile; this point used the angle before the step.
		startAngle += angleStep;
		point.x = x;
		point.y = y;
		return point;
	}

	private void computeAngles() {
		// Lengths outside 3 to 10 keep the previous startAngle.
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
		// e.g. 6 letters: -1/6 × 360 = -60 degrees per slot, starting from -30.
		angleStep = -1.0f / word.length * 360;
	}

	private void createPreview() {
		// Screen-sized, ignores touch and is offset by minus the wheel's position; index 1 puts it
		// above the wheel image and below the tiles.
		preview = new Group();
		preview.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		preview.setTouchable(Touchable.disabled);
		preview.setPosition(-getX(), -getY());
		addActorAt(1, preview);
	}

	private void initLineShader(LetterTile tile) {
		LineShader line;
		// A tile keeps its line across selections; a line is built only the first time, and the
		// preview group is created lazily for it.
		if (tile.lineShader == null) {
			line = new LineShader(screen.game.assets.get("shader/line.frag", ShaderProgram.class));
			line.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			tile.lineShader = line;
			if (preview == null) {
				createPreview();
			}
			preview.addActor(line);
		}
		line = tile.lineShader;
		line.tileCount = tiles.size;
		line.setColor(textColor);
	}

	private void commitSelection() {
		if (selected != null) {
			String w = selected.notEmpty() ? buildWord() : null;
			if (w != null && !w.isEmpty()) {
				listener.onWordSubmitted(w);
			}
		}
	}

	private void updateLines(float x, float y) {
		if (selected != null) {
			// When a tile's line first shows, the previous tile's line is fixed between the two
			// centres and that tile is marked highlighted; visible lines not yet fixed follow the
			// touch point.
			for (int i = 0; i < selected.size; i++) {
				LetterTile tile = selected.get(i);
				LineShader line = tile.lineShader;
				if (line == null || !line.isVisible()) {
					initLineShader(tile);
					tile.lineShader.setVisible(true);
					if (i > 0) {
						if (!selected.get(i - 1).highlighted) {
							selected.get(i - 1).highlighted = true;
							placeLine(selected.get(i - 1).lineShader,
									tile.getX() + tile.getOriginX(), tile.getY() + tile.getOriginY(),
									selected.get(i - 1).getX() + tile.getOriginX(), selected.get(i - 1).getY() + tile
									.getOriginY());
						}
					}
				} else {
					if (!tile.highlighted) {
						placeLine(tile.lineShader, x, y,
								tile.getOriginX() + tile.getX(), tile.getY() + tile.getOriginY());
					}
				}
			}
		}
	}

	private void placeLine(LineShader shader, float x1, float y1, float x2, float y2) {
		// Adds the wheel's position to each point and projects it through the stage camera, so the
		// shader gets screen coordinates; both vectors are reused.
		if (lineStart == null) {
			lineStart = new Vector3();
		}
		lineStart.x = x1 + getX();
		lineStart.y = y1 + getY();
		getParent().getStage().getCamera().project(lineStart);

		if (lineEnd == null) {
			lineEnd = new Vector3();
		}
		lineEnd.x = x2 + getX();
		lineEnd.y = y2 + getY();
		getParent().getStage().getCamera().project(lineEnd);

		shader.startX = lineStart.x;
		shader.startY = lineStart.y;
		shader.endX = lineEnd.x;
		shader.endY = lineEnd.y;
	}

	// a tile is hit inside the circle around its center
	private static boolean hitsTile(LetterTile tile, float x, float y) {
		// The radius is half the unscaled width times scale; e.g. origin 50 and scale 0.8 give 40,
		// and a point 30 right and 30 up from the centre, about 42.4 away, misses.
		float r = tile.getOriginX() * tile.getScaleX();
		float cx = tile.getX() + tile.getOriginX();
		float cy = tile.getY() + tile.getOriginY();
		float dx = x - cx;
		float dy = y - cy;
		return r >= Math.sqrt(dx * dx + dy * dy);
	}

	private void notifyChanged() {
		screen.resetHintTimer();
	}

	private String buildWord() {
		// The builder is reused, so each call rebuilds the whole selection; selected must be
		// non-null.
		if (builder == null) {
			builder = new StringBuilder(8);
		} else {
			builder.clear();
		}
		for (int i = 0; i < selected.size; i++) {
			builder.append(selected.get(i).getLetter());
		}
		return builder.toString();
	}

	private void addInput() {
		addListener(inputListener);
	}

	private void playSelectSound() {
		String key = null;
		// From the ninth selected tile on, no clip matches and nothing plays.
		switch (selected.size) {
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
			Sound sound = screen.game.assets.get(key, Sound.class);
			sound.play(0.3f);
		}
	}

	@Override
	public void setColor(Color color) {
		// Kept for lines created later; getColor returns this value, which is null until set, not
		// the group's own colour.
		textColor = color;
		for (LetterTile tile : tiles) {
			tile.setColor(color);
		}
	}

	@Override
	public Color getColor() {
		return textColor;
	}

	public float trailingEdge() {
		// Radius for tile centres: the wheel origin minus half a scaled tile minus 2% of the wheel
		// width; e.g. origin 200, a tile of 80 at scale 1 and width 400 give 152. Needs a tile in
		// tiles.
		LetterTile tile = tiles.get(0);
		return getOriginX() - tile.getWidth() * tile.getScaleX() * 0.5f - getWidth() * 0.02f;
	}

	public void clearAll() {
		for (LetterTile letterTile : tiles) {
			// Freeing to the pool calls the tile's reset, which disposes its line.
			letterTile.remove();
			GamePools.letterTiles.free(letterTile);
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
					// Collapses the line to zero length at the tile corner, in addition to hiding
					// it.
					placeLine(shader, t.getX(), t.getY(), t.getX(), t.getY());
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
		
		// Only dragging back onto the tile before the last one undoes a step: e.g. in C-A-T,
		// moving onto A hides T's line, frees A's line to follow the touch and drops T.
		int n = selected.size;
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
			// Runs once per tile, so the lines refresh tiles.size times per drag event.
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
	public void setWheelColor(Color color) {
		wheelImage.setColor(color);
	}

	public void setListener(WordListener listener) {
		this.listener = listener;
	}

	public void setScreen(GameLevelScreen screen) {
		this.screen = screen;
	}

	public void setWord(char[] word) {
		this.word = word;
		computeAngles();
		float scale = GameColors.scaleForLevel(word.length);
		for (int i = 0; i < word.length; ++i) {
			LetterTile letter = GamePools.letterTiles.obtain();
			letter.setup(word[i], i, this);
			// Scaled and added to tiles before nextPoint runs, because trailingEdge reads tile 0's
			// scaled width from that array.
			letter.applyScale(scale, word.length);
			tiles.add(letter);
			// Stores the angle before nextPoint advances it, so each tile keeps its own slot angle
			// in radians.
			letter.angle = startAngle * MathUtils.degreesToRadians;
			Vector2 pos = nextPoint(letter.getLetter());
			// Offsets by the origin, so the tile's centre lands on the circle point.
			letter.setPosition(pos.x - letter.getOriginX(), pos.y - letter.getOriginY());
			addActor(letter);
		}
	}

	public void layoutTiles() {
		// Locks input on the whole stage until resetAction runs after the last move.
		getStage().getRoot().setTouchable(Touchable.disabled);
		if (OrbitAction.angleStep == 0.0f) {
			// Computed once from the first two slot angles in radians, e.g. 60 degrees gives about
			// 1.047; LetterTile.reset sets it back to zero. Needs two or more tiles.
			OrbitAction.angleStep = Math.abs(tiles.get(1).angle - tiles.get(0).angle);
		}
		if (angles == null) {
			angles = new Array<Float>();
		} else {
			angles.clear();
		}
		for (int i = 0; i < tiles.size; ++i) {
			angles.add(tiles.get(i).angle);
		}
		// reshuffle while a tile would get its current angle again
		for (int i = 0; i < tiles.size; ++i) {
			// Shuffles until tile i no longer keeps its own angle; a shuffle can put an earlier
			// tile back on its own angle, so every tile is checked again after one.
			while (tiles.get(i).angle == angles.get(i)) {
				angles.shuffle();
				i = 0;
			}
		}
		for (int j = 0; j < angles.size; ++j) {
			// Only the last tile's move carries resetAction, so touch comes back once, when that
			// animation ends.
			tiles.get(j).moveTo(angles.get(j), j == angles.size - 1 ? resetAction : null);
		}
	}
}
