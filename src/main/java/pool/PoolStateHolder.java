package pool;

/**
 * Told by a pool whether its object now lies in the pool (released) or is in use (acquired).
 */
public interface PoolStateHolder {

    void setPooled(boolean pooled);
}
