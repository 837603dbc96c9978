/*
 * Bounded undo stack of board snapshots: push stores a copy of a Tile grid and drops the oldest
 * once maxSteps are held, while pop returns the newest copy, or null when empty.
 */
package com.spring.bird.game2048plus;

import java.util.ArrayList;

public class HistoryField {
	private int sizeX;
	private int sizeY;
	private ArrayList<Tile[][]> undoLst = new ArrayList<Tile[][]>();
	private int maxSteps;
	public HistoryField(int sizeX, int sizeY, int maxSteps)
    {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.maxSteps = maxSteps;
    }
	public void push(Tile[][] field)
	{
		Tile[][] tmpField = new Tile[sizeX][sizeY];
		
		if (undoLst.size() == maxSteps) {
			undoLst.remove(0);
		}
		for(int i=0; i<field.length; i++)
		{
			for(int j=0; j<field[0].length; j++)
			{
				if(field[i][j] == null)
					tmpField[i][j] = null;
				else
					tmpField[i][j] = new Tile(i, j, field[i][j].getValue());
			}
		}
		undoLst.add(tmpField);
	}
	
	public Tile[][] pop()
	{
		if(undoLst.size()==0)
			return null;
		Tile[][] rval = undoLst.get(undoLst.size()-1);
		undoLst.remove(undoLst.size()-1);
		return rval;
	}
	public int getSize()
	{
		return undoLst.size();
	}
	
	public void clear()
	{
		undoLst.clear();
	}
}
