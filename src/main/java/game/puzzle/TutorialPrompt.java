package game.puzzle;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.level.GameLevelScreen;
import game.textures.Regions;

/** The "UFO": a stage actor that sits over a hidden tile (type 7) and hops to another every 4 s. */
public class TutorialPrompt extends Group {

	/**
	 * Callbacks for arriving, leaving a tile on a hop, and the end of collect().
	 */
	public interface Listener {
		void onRemoved();
		void onArrived();
		void onTileLeft(Tile tile);
	}

	public Tile tile;
	private final GameLevelScreen screen;
	private final Image image;
	private Listener listener;
	private boolean hopping;
	private float idle;

	public TutorialPrompt(GameLevelScreen screen) {
		this.screen = screen;
		image = new Image(Regions.prompt);
		addActor(image);
		setTouchable(Touchable.disabled);
	}

	/** Flies in from above to the tile, then calls listener.onArrived(). */
	public void attach(Tile tile, Listener listener) {
		this.tile = tile;
		this.listener = listener;
		// It registers itself as the board's active prompt; collect() clears that.
		screen.board.puzzleBoard.activePrompt = this;
		setSize(tile.getWidth(), tile.getHeight());
		image.setSize(getWidth(), getHeight());
		Vector2 p = tile.getTargetPosition();
		// It starts at the stage's top edge above the tile and flies down in 0.8 s.
		setPosition(p.x, screen.stage.getHeight());
		screen.stage.addActor(this);
		// onArrived runs on landing; hopping waits for start().
		addAction(Actions.sequence(Actions.moveTo(p.x, p.y, 0.8f, Interpolation.pow2Out), Actions.run(listener::onArrived)));
	}

	public void start() {
		hopping = true;
		// The clock restarts, so the first hop comes 4 s after start.
		idle = 0;
	}

	/** Flies up, fades, then calls listener.onRemoved(). */
	public void collect() {
		hopping = false;
		screen.board.puzzleBoard.activePrompt = null;
		// Any flight in progress is dropped, so the fly-off replaces it.
		clearActions();
		// It rises three heights in 0.6 s while fading, then calls onRemoved.
		addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, getHeight() * 3, 0.6f, Interpolation.pow2In), Actions.fadeOut(0.6f)),
				Actions.run(listener::onRemoved)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Every 4 s of act time while hopping; idle resets even when hop() stays put.
		if (hopping && (idle += delta) >= 4) {
			idle = 0;
			hop();
		}
		// follow the tile (the board slides) unless flying
		if (getActions().size == 0) {
			Vector2 p = tile.getTargetPosition();
			setPosition(p.x, p.y);
		}
	}

	private void hop() {
		// pickTile skips the current tile and tiles with a prompt; it gives null when none is
		// free.
		Tile next = screen.board.puzzleBoard.pickTile(tile);
		// stay on a tile that is being revealed
		if (next == null || tile.cell.getType() != 7) return;
		// The listener sees the old tile while it is still type 7.
		listener.onTileLeft(tile);
		tile.cell.setType(0);
		next.prompt = this;
		next.cell.setType(7);
		tile = next;
		Vector2 p = next.getTargetPosition();
		// 0.5 s flight; act() stops following the tile until the flight ends.
		addAction(Actions.moveTo(p.x, p.y, 0.5f, Interpolation.pow2));
	}
}
