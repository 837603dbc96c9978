/*
 * Fixed-length history of int states used as a shift register. push drops index 0 and appends the
 * new state. pop returns the last entry and refills the front with 0, so popping with steps 3
 * after pushes of 5 and 7 gives 7 and leaves [0,0,5].
 */
package com.spring.bird.game2048plus;

public class HistoryGameState {
	private int stateLst[];
    public HistoryGameState(int steps)
    {
    	stateLst = new int[steps];
    	for(int i=0;i<stateLst.length;i++)
    		stateLst[i] = 0;
    }
    
    public void push(int state)
    {
    	for(int i=0;i<stateLst.length-1;i++)
    	{
    		stateLst[i] = stateLst[i+1];
    	}
    	stateLst[stateLst.length-1] = state;
    }
    
    public int pop()
    {
    	int rval = stateLst[stateLst.length-1];
    	for(int i=stateLst.length-1;i>0;i--)
    	{
    		stateLst[i] = stateLst[i-1];
    	}
    	stateLst[0] = 0;
    	return rval;
    }
}
