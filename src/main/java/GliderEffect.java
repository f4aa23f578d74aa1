class GliderEffect
{
	// SE Define
	protected static final int SOUND_TITLE=0;
	protected static final int SOUND_BALLOON=1;
	protected static final int SOUND_ENDING=2;
	protected static final int SOUND_FLY_DOWN=3;
	protected static final int SOUND_JEWELS=4;
	protected static final int SOUND_UFO=5;

	public GliderEffect() {
	}
	
	// Sound output is disabled in this build.
	protected void loadSound() {
	}

	/**
	 * i is one of the SOUND_ ids, 0 to 5, and the call has no effect.
	 */
	protected void playSound(int i) {
	}

	protected void turnSound() {
	}

}
