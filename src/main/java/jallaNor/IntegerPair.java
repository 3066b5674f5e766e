/*
 * An immutable, ordered pair of ints with value equality, so it can key a hash map.
 */
package jallaNor;

/**
 * Two ints in a fixed order, used as the (entry1, entry2) key of MapTuple's edge map. Pairs holding
 * the same two values in the same order are equal and hash alike, so (1,2) and (2,1) are different
 * keys.
 */
public class IntegerPair {

	private final int first;
	private final int second;
	
	public IntegerPair(int first, int second)
	{
		this.first = first;
		this.second = second;
	}
	
	public int getFirst()
	{
		return this.first;
	}
	
	public int getSecond()
	{
		return this.second;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof IntegerPair))
			return false;
		IntegerPair pair = (IntegerPair) other;
		return this.first == pair.first && this.second == pair.second;
	}
	
	@Override
	public int hashCode()
	{
		// Order matters in the hash too: (1,2) hashes to 33 and (2,1) to 63.
		return 31 * this.first + this.second;
	}
	
	@Override
	public String toString()
	{
		return "(" + this.first + ", " + this.second + ")";
	}
	
}
