package com.yf.eterm;

/**
 * Thread subclass whose run method loops seven times over an empty body.
 */
public class etmThread extends Thread
{

    @Override
    public void run()
    {
        for (int i = 0; i < 7; i++ )
        {
            
        }
    }
    
}
