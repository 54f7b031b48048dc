/*
 * Holds one shared instance that owns a SongPushControl, a RendererPlayControl and a
 * VolumeControl. All three are built once in the private constructor and handed out by getters, so
 * every caller going through getInstance works with the same control objects.
 */
package com.lanrazo.framework.renderer;

/********************************************************
 * 功能：RendererManager
 * 注意：只负责管理业务对象，不做具体操作，比如就不做请求了，不解析结果了
 ********************************************************/
public class RendererManager {

    private SongPushControl songControl;
    private RendererPlayControl playControl;
    private VolumeControl volumeControl;

    private static RendererManager mRendererManager = null;

    private RendererManager () {
        songControl = new SongPushControl();
        playControl = new RendererPlayControl();
        volumeControl = new VolumeControl();
    }

    public static RendererManager getInstance(){

        // The instance is created on the first call; every later call returns that same object,
        // along with the controls it created then.
        if(mRendererManager == null) {
            mRendererManager =  new RendererManager();
        }

        return mRendererManager;
    }

    public SongPushControl getSongControl(){
        return songControl;
    }

    public RendererPlayControl getRendererPlayControl(){
        return playControl;
    }

    public VolumeControl getVolumeControl() {return volumeControl;}
}
