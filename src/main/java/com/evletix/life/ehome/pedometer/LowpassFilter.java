/*
 * Smooths accelerometer samples with a first-order low-pass filter. Each addAcceleration call
 * blends one sample into the running x, y, z state, which starts at zero, and stores the smoothed
 * vector in a new pos object.
 */
package com.evletix.life.ehome.pedometer;

public class LowpassFilter {
    private float filterConstant;
    float x, y, z;
    float kAccelerometerMinStep = 0.02f;
    float kAccelerometerNoiseAttenuation = 3.0f;
    public AccPos pos;
    public LowpassFilter(float rate, float freq){
        float dt = 1.0f / rate;
        float RC = 1.0f / freq;
        // With rate 50 and freq 5, dt is 0.02, RC is 0.2, and the constant is 0.02 / 0.22, about
        // 0.091.
        this.filterConstant = dt / (dt + RC);
    }

    public void addAcceleration(AccPos accPos){
        float alpha = filterConstant;
        pos = new AccPos();
        // Small changes are treated as noise and attenuated more strongly
        float d = (float) Clamp(Math.abs(Norm(x,y,z) - Norm(accPos.x, accPos.y, accPos.z))/kAccelerometerMinStep -1.0, 0.0, 1.0);
        // A magnitude change of 0.02 or less gives d = 0 and alpha of a third of the constant. A
        // change of 0.04 or more gives d = 1 and the full constant.
        alpha = (float) (d*filterConstant + (1.0-d)*filterConstant/kAccelerometerNoiseAttenuation);
        x = accPos.x*alpha + x*(1.0f-alpha);
        y = accPos.y*alpha + y*(1.0f-alpha);
        z = accPos.z*alpha + z*(1.0f-alpha);
        pos.x = x;
        pos.y = y;
        pos.z = z;
    }

    double Clamp(double v, double min, double max){
        if (v > max)
            return max;
        else if(v < min)
            return min;
        else
            return v;
    }

    double Norm(double x, double y, double z)
    {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
