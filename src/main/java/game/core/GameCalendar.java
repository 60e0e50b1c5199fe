package game.core;

import java.time.LocalDate;

import model.GridPosition;

/** The dates game/rules asks for; tests replace today(). */
public class GameCalendar {
	public GridPosition today() {
		return new GridPosition(LocalDate.now());
	}

	public GridPosition dateOf(int year, int month0, int day) {
		// month0 is zero-based while LocalDate wants 1 to 12, so 0 gives January.
		return new GridPosition(LocalDate.of(year, month0 + 1, day));
	}
}
