/*
 * Supplies the game's event sounds and builds them all on the first lookup, into an array indexed
 * by event type. Some events get short waves synthesized over a time tied to the shortest game
 * delay, others load WAV resources, and one event reuses another event's clip.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.gui.ApplicationSounds;
import de.selvodor.tools.sound.SoundClip;
import de.selvodor.tools.sound.SoundMonoWaveCreator;
import de.selvodor.troff.server.logic.Event;
import de.selvodor.troff.server.logic.TroffGameProperties;

import javax.sound.sampled.AudioInputStream;

/**
 * Sounds are kept in an array indexed by the integer sound key, which is an Event type.
 */
public class TroffSounds extends ApplicationSounds
{
	private SoundClip[] sounds;
	
	public TroffSounds(final ResourceFinder resourceFinder)
	{
		super(resourceFinder);
	}

	@Override
	public SoundClip findSound(final Object key)
	{
		// The whole table is built on the first lookup; the key must be an Integer within the
		// array's range, or the cast or the index fails.
		if(null==sounds) init();
		final int i = (Integer)key;
		return sounds[i];
	}

	@Override
	public void init()
	{
		// NO_HIT is absent, so its slot stays null. The array is sized by the largest index.
		final int[] idxs = { Event.STEP, Event.SHOOT_FAILED, Event.SHOOT_SUCCEEDED, Event.HIT_WALL, Event.HIT_SOLID_WALL,
				Event.DEATH, Event.TRACE_ON, Event.TRACE_OFF, Event.INTRO }; 
		
		int maxIdx = 0;
		
		for(int idx : idxs)
		{
			maxIdx = Math.max(maxIdx, idx);
		}
		
		final SoundClip[] scs = new SoundClip[maxIdx + 1]; 
		
		for(int idx : idxs)
		{
			final AudioInputStream ais = createSound(idx); 
			// Events with no sound source keep a null slot.
			if(null!=ais) scs[idx] = new SoundClip(ais);
		}
		
		// a hit on a solid wall sounds like a failed shot
		scs[Event.HIT_SOLID_WALL] = scs[Event.SHOOT_FAILED];
		
		this.sounds = scs;
	}
	
	@Override
	public AudioInputStream createSound(final Object key)
	{
		final int sound = (Integer) key;
		SoundMonoWaveCreator creator = new SoundMonoWaveCreator();
		double[] data = null;
		AudioInputStream result = null;
		
		// Forty percent of the shortest delay, converted from milliseconds to seconds: a 100 ms
		// delay gives 0.04 s.
		final double secs = 0.001 * TroffGameProperties.getShortestDelay() * 0.4;
		
		switch(sound)
		{
		case Event.STEP:
			data = creator.multiply(creator.triangleWave(secs, 220), creator.envelopePartWave(secs, 0.7, 0));
			break;
		case Event.HIT_WALL:
			data = new double[0];
			// Chains 5 ms pink-noise chunks while the second argument steps down from 0.7 by 0.01,
			// which makes about 71 chunks and roughly 0.35 s in total.
			for(double f = 0.7; f >= 0; f -= 0.01)
			{
				data = creator.concat(data, creator.pinkNoise(0.005, f));
			}
			break;
		case Event.SHOOT_FAILED:
			result = read("HOLZSCLG.WAV");
			break;
		case Event.TRACE_OFF:
			data = creator.multiply(creator.sinusWave(secs, 440 / 3d), creator.envelopePartWave(secs, 1, 0));
			break;
		case Event.TRACE_ON:
			// Same tone as TRACE_OFF, with the envelope's last two arguments swapped.
			data = creator.multiply(creator.sinusWave(secs, 440 / 3d), creator.envelopePartWave(secs, 0, 1));
			break;
		case Event.INTRO:
			result = read("WISCWOIS.WAV");
			break;
		case Event.SHOOT_SUCCEEDED:
			result = read("ZISCAUF.WAV");
			break;
		case Event.DEATH:
			result = read("BOING1.WAV");
			break;
		}
		
		// A loaded file wins; synthesized data is converted only when no file was read, and a key
		// with no case returns null.
		if(null==result && null!=data)
		{
			result = creator.toAudioInputStream(data);
		}
		
		return result;
	}
	
}
