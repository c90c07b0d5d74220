package de.selvodor.troff.server.logic;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

import java.io.Serializable;

/**
 * Representation of a player state 
 */
public class TroffPlayerState implements Cloneable, Serializable, Marshallable {

    private static final long serialVersionUID = 1L;

    /**
	 * the last step the player shot
	 */
	protected int lastShot;
	
	/**
	 * is this player tracing?
	 */
	protected boolean isTracing;
	
	/**
	 * CTor
	 */
	public TroffPlayerState() {
		super();
		
		// Starting at step 0 means nextShotIn reports 10 at step 0, so the first shot waits a full
		// interval.
		lastShot = 0;
		isTracing = false;
	}
	
	/**
	 * CTor to build up an instance out of a marshaller
	 * @param marshaller
	 */
	public TroffPlayerState(Marshaller marshaller) {
	    super();
	    // Every field is read from the stream here; no defaults are set first.
	    demarshal(marshaller);
	}
    
	/**
	 * @return the lastShot
	 */
	public int getLastShot() {
		return lastShot;
	}

	/**
	 * @param lastShot the lastShot to set
	 */
	public void setLastShot(int lastShot) {
		this.lastShot = lastShot;
	}

	/**
	 * @return the isTracing
	 */
	public boolean isTracing() {
		return isTracing;
	}

	/**
	 * @param isTracing the isTracing to set
	 */
	public void setTracing(boolean isTracing) {
		this.isTracing = isTracing;
	}
	
    @Override
    public void marshal(Marshaller marshaller) {
        // This write order (lastShot, then isTracing) must match demarshal.
        marshaller.writeInt( this.lastShot);
        marshaller.writeBoolean( this.isTracing);
    }

    @Override
    public Marshallable demarshal(Marshaller marshaller) {
        this.lastShot = marshaller.readInt();
        this.isTracing = marshaller.readBoolean();
        return this;
    }


}
