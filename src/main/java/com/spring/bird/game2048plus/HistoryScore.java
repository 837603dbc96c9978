/*
 * Fixed-length score history working like a shift register. push drops the oldest score and
 * appends the new one. pop returns the newest and shifts in 0, so popping more scores than were
 * pushed yields 0.
 */
package com.spring.bird.game2048plus;

public class HistoryScore {
	private long scoreLst[];
    public HistoryScore(int steps)
    {
    	scoreLst = new long[steps];
    	for(int i=0;i<scoreLst.length;i++)
    		scoreLst[i] = 0;
    }
    
    public void push(long score)
    {
    	for(int i=0;i<scoreLst.length-1;i++)
    	{
    		scoreLst[i] = scoreLst[i+1];
    	}
    	scoreLst[scoreLst.length-1] = score;
    }
    
    public long pop()
    {
    	long rval = scoreLst[scoreLst.length-1];
    	for(int i=scoreLst.length-1;i>0;i--)
    	{
    		scoreLst[i] = scoreLst[i-1];
    	}
    	scoreLst[0] = 0;
    	return rval;
    }
}
