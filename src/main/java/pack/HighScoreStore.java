package pack;

import javax.microedition.rms.RecordStore;

/**
 * Keeps scores in the "HScore" record store, which is created on first use.
 */
public final class HighScoreStore {

	private int highScore;
	public RecordStore recordStore;

	{
		recordStore = null;
		try {
			// On failure recordStore stays null and every later call fails inside its catch.
			recordStore = RecordStore.openRecordStore("HScore", true);
		} catch (Exception e) {
		}

	}

	public final synchronized void saveScore(String score) {
		byte[] data = score.getBytes();
		try {
			recordStore.addRecord(data, 0, data.length);
		} catch (Exception e) {
		}
	}
	public final int loadHighScore() {
		try {
			byte[] bytes = new byte[5];
			// Record ids start at 1; the largest readable value wins, so the best score written to
			// record 1 is not hidden by a "0" that a later start added.
			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				if (recordStore.getRecordSize(i) > bytes.length) {
					bytes = new byte[recordStore.getRecordSize(i)];
				}
				int len = recordStore.getRecord(i, bytes, 0);
				// A non-numeric record ends the scan and keeps the largest value parsed before it.
				highScore = Math.max(highScore, Integer.parseInt(new String(bytes, 0, len)));
			}
		} catch (Exception e) {
		}
		return highScore;
	}
}
