/*
 * Serializable base for API requests that fills in the cached user's token when it is built. The
 * setters can later replace both the token and showResult.
 */
package com.evletix.life.ehome.service.api;

import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;

import java.io.Serializable;

public class ApiBaseRequest implements Serializable
{
    private static final long serialVersionUID = -2133106480782430125L;
    
    private int showResult;
    
    private String token;
    
    public ApiBaseRequest()
    {
        LoginResponse user = TpDataCache.getDataCache().getUser();
        
        // With no cached user, showResult stays 0 and token stays null.
        if (user != null)
        {
            this.showResult = 1;
            this.token = user.getToken();
        }
    }

    public int getShowResult()
    {
        return showResult;
    }

    public void setShowResult(int showResult)
    {
        this.showResult = showResult;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
