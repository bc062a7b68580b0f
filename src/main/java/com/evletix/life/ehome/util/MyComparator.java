/*
 * Orders TeamPkItems by steps, highest first, and breaks ties by teamName in ascending natural
 * order; any other object type fails the cast.
 */
package com.evletix.life.ehome.util;

import com.evletix.life.ehome.pojo.TeamPkItems;

import java.util.Comparator;

public class MyComparator implements Comparator{
    
    public int compare(Object o1, Object o2) {
    	TeamPkItems p1=(TeamPkItems)o1;
    	TeamPkItems p2=(TeamPkItems)o2;
        if(p1.steps>p2.steps){
            return -1;
        }else if(p1.steps<p2.steps){
            return 1;
        }else{
            return p1.teamName.compareTo(p2.teamName);
        }
        
    }

}
