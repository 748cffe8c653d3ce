package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

/**
 * Handles the building status dialog. Each frame it rebuilds the draw packets, runs the action
 * confirmed in a sub-dialog, and turns a released touch into the next sub-dialog.
 */
public class SectionGameDialog
{
    //メンバ変数（基本）////////////////////////////////////////////////////////////////////

    /** Section参照インスタンス */
    private SectionGame H;

    /** ダイアログ中に計算する汎用VECTOR配列 */
    protected DWM_GPOS2 []VecWork;

    /** ダイアログ中に計算する汎用RECT配列 */
    protected DWM_GRECT []RectWork;

    //建物状況表示ダイアログ用/////////////////////////////////////////////

    protected boolean SubDialogMode;
    /**
     * Holds the active sub-dialog number, such as 5 for rebuild, 8 for move and 39 for shortening,
     * and selects the confirm branch in Dialog_BuildingStatus.
     */
    protected int SubDialogType;
    /**
     * Holds the scroll offset added to every y position. It is cast to int when used.
     */
    protected float DialogCurOffY;
    /**
     * Holds the content height measured on the last frame. A value of -1 keeps sliding off.
     */
    protected float DialogContentH;
    /**
     * Remove rows only respond once this reaches 15.
     */
    protected int DialogFrameNo;
    /**
     * Slot 1 holds the move target place, slot 2 a table level or type, slot 3 the casino result,
     * slot 4 the arena side, slot 5 the arena payout and slot 6 the stake.
     */
    protected int []SubDialogParam;

    /**
     * 建物状況表示ダイアログ
     */
    public void Dialog_BuildingStatus(DWM_G2D_VSB _vsb)
    {
        DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = hg.GetG2DClass();
        DWM_G2D_SPS sps = g2d.GetSPSection();
        DWM_INPUT input = H.GetViewCls().GetInputClass();

        // Holds the command code of the enabled row under the touch this frame. It stays -1 if the
        // touch is over no such row.
        int lastcur = -1;
        int w = H.GetScreenW();
        int h = H.GetScreenH();

        GameBuilding bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
        bld.GetKind();

        boolean decideflag = false;
        if( !SubDialogMode )
        {
            // DialogContentH is compared with -1, so sliding is skipped until this method has
            // measured the content at least once. A true result from the slide function is what
            // allows a hovered row to be confirmed later in this frame.
            if( DialogContentH != -1.0f && DialogSlideFunction(true,VecWork[9]) )
                decideflag = true;
        }
        else
        {
            // SubDialogMode is always true in this branch, so the dimming fill is drawn unless
            // sub-dialog 8 is in building-move mode. In that mode the map stays visible while a
            // target is chosen.
            if( SubDialogMode && SubDialogType != 8 || !H.BuildingMoveMode )
            {
                DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
                vfl.SetParams(
                    0.0f,
                    H.Dis(SectionGame.STATUSBAR_H),
                    w,
                    h - H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H));
                vfl.SetBaseColor(0.0f,0.0f,0.0f,0.6f);
            }

            // The label lets the inner default leave the outer switch directly. Without it, an
            // unhandled SubDialogType under result 1 would fall through into the map-expansion
            // branch of case 4.
            subFrame:
            switch( DialogSub_FrameFunction(_vsb) )
            {
               // Only the listed SubDialogType values act on result 1. Each of them ends with
               // CloseDialogMode and return, so nothing else is drawn this frame.
               case 1:
                switch( SubDialogType )
                {
                   case 5:
                    {
                        //改築
                        H.GetGameControl().GetCharControl().AngryPeopleInBuilding(H.GetCursorPlaceNo());
                        H.GetGameControl().GetCharControl().ConstructSoldierBelongBarracks(H.GetCursorPlaceNo());

                        //建築費用支払い
                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // Rebuild cost is read from the next level's row. Rows are kind*8+level,
                        // so kind 3 at level 2 pays row 27. Levels must stay in 0..7 or the index
                        // runs into the next kind.
                        int gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,1);
                        // The float rate is applied and then truncated toward zero. For example,
                        // 999 at 0.5 gives 499.5, which becomes 499 gold.
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);

                        // Occupants are angered or reassigned first and the count is then zeroed,
                        // so the building starts construction empty.
                        bld.SetPeopleCount(0);
                        bld.StartConstruct(-1,bld.GetLevel()+1,true,false,false);//建築開始

                        CloseDialogMode();
                        H.GetGameControl().GetAchieveControl().Register(1700,1);
                        return;
                    }

                   case 6:
                    //撤去
                    H.GetGameControl().GetCharControl().RemoveSoldierBelongBarracks(H.GetCursorPlaceNo());
                    H.GetGameControl().GetCharControl().RemovePeopleInBuilding(H.GetCursorPlaceNo());
                    // Soldiers and people are removed before Clear, while the place still
                    // identifies the building.
                    bld.Clear();
                    CloseDialogMode();
                    return;

                   case 8:
                    {
                        //移転
                        int lv = bld.GetLevel();
                        int kind = bld.GetKind();
                        int exlv = bld.GetExLevel();
                        H.GetGameControl().GetCharControl().RemoveSoldierBelongBarracks(H.GetCursorPlaceNo());
                        H.GetGameControl().GetCharControl().RemovePeopleInBuilding(H.GetCursorPlaceNo());
                        bld.Clear();

                        int targetKind = -1;
                        int targetLv = -1;

                        // The target place comes from SubDialogParam[1], which is -1 when a move
                        // starts. It must hold a real place number before this branch runs.
                        GameBuilding tbld = H.GetGameControl().GetBuilding(SubDialogParam[1]);
                        // If the target place is occupied, the two buildings swap. The target's
                        // values are saved, its occupants are removed, and it is rebuilt at the
                        // source place, which the Clear above has just emptied.
                        if( tbld.GetKind() != -1 )
                        {
                            //移転先の建築物を移転元へ入れ替え
                            H.GetGameControl().GetCharControl().RemoveSoldierBelongBarracks(SubDialogParam[1]);
                            H.GetGameControl().GetCharControl().RemovePeopleInBuilding(SubDialogParam[1]);
                            targetKind = tbld.GetKind();
                            targetLv = tbld.GetLevel();
                            int targetExLv = tbld.GetExLevel();
                            tbld.Clear();

                            tbld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
                            tbld.StartConstruct(targetKind,targetLv,false,true,false);
                            tbld.SetExLevel(targetExLv);
                        }

                        //移転先へ建築
                        bld = H.GetGameControl().GetBuilding(SubDialogParam[1]);
                        bld.StartConstruct(kind,lv,false,true,false);
                        bld.SetExLevel(exlv);

                        //建築費用支払い
                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // Move cost uses column 2 of the current level's row. In a swap, the
                        // displaced building's row is added, and the sum is scaled once. For
                        // example, 300 + 500 at a rate of 0.9 gives (int)720.0 = 720.
                        int gold = H.GetTableControl().GetIntValue(101,kind*8+lv,2);
                        if( targetKind != -1 )
                            gold += H.GetTableControl().GetIntValue(101,targetKind*8+targetLv,2);

                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);

                        // The cursor follows the moved building, so the next status dialog opens
                        // on its new place.
                        H.GameMapCls.CursorPlaceNo = SubDialogParam[1];

                        CloseDialogMode();
                        return;
                    }

                   case 38:
                    {
                        //拡張工事
                        H.GetGameControl().GetCharControl().AngryPeopleInBuilding(H.GetCursorPlaceNo());
                        H.GetGameControl().GetCharControl().ConstructSoldierBelongBarracks(H.GetCursorPlaceNo());

                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // The extension price is scaled by the same build price rate as the status
                        // panel uses, so the charged amount matches the displayed one.
                        int gold = bld.GetExLevelUpGold();
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);

                        bld.SetPeopleCount(0);
                        // The extension is started with -1 for kind and level and with the last
                        // flag set. The extension level is raised by one afterwards.
                        bld.StartConstruct(-1,-1,false,false,true);//建築開始
                        bld.SetExLevel(bld.GetExLevel()+1);

                        CloseDialogMode();
                        H.GetGameControl().GetAchieveControl().Register(1710,1);
                        return;
                    }

                   case 39:
                    {
                        //工事短縮の実施
                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // The shortening price depends on the map level and is scaled by the build
                        // price rate when paid.
                        int gold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);//支払い

                        H.GetGameControl().GetAchieveControl().Register(1720,1);

                        // Shortened time is the remaining timer minus the shortening amount, with
                        // a floor of 30 ticks. For example, timer 500 and shortening 200 gives
                        // 300; timer 100 and shortening 90 gives 10, which is raised to 30.
                        long cont = bld.GetConstructionTimer() - bld.GetShortConstruction();
                        if( cont < 30L )
                            cont = 30L;

                        // The timer is only ever lowered here. A timer that is already below the
                        // floor (say 20) keeps its value instead of being raised to 30.
                        if( bld.GetConstructionTimer() > cont )
                            bld.SetConstructionTimer(cont);

                        // Zeroing the shortening amount makes the status panel stop offering the
                        // shortening price for this building. The row then falls back to the
                        // under-construction message, so the purchase cannot be repeated.
                        bld.SetShortConstruction(0L);
                        H.GetAchieveTelopControl().AddTelop(
                            17,
                            "工事時間が短縮されました！",
                            1.0f,1.0f,1.0f);

                        CloseDialogMode();
                        return;
                    }

                   default:
                    break subFrame;
                }

               case 4:
                {
                    //領地拡張
                    H.GetGameControl().MapLevelUp();
                    H.GetGameControl().ResetEventTime();
                    H.GetTelopControl().AddTelop(6);
                    CloseDialogMode();

                    // The log string is built after MapLevelUp, so it is made from the updated
                    // game control state. It is sent on a background HTTP task.
                    String param = GardeBexAsyncHttp.makeGameLogString("MAPLVUP",H.GetGameControl());
                    new GardeBexAsyncHttp(H.GetViewCls().GetContextCls().getApplicationContext()).execute(new String[]{"GAMELOG",param});
                    return;
                }

               case 5:
                {
                    //勇者の修行
                    int gold = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),2);
                    H.GetGameControl().SubGold(gold);

                    H.GetBossBattleTelopControl().AddTelop(10);
                    H.SetStartBossFrameCount(75);
                    H.SetBossFlag(false);
                    H.SetHiZakoFlag(false);
                    H.GameBossCls.InitBeforeBattle();

                    CloseDialogMode();
                    H.GetViewCls().playSound(17);
                    H.GetViewCls().pauseMusic(0);
                    // Unlike most branches, this one breaks instead of returning, so the status
                    // panel is still drawn on the frame the battle is set up.
                    break;
                }

               case 6:
                H.TriggerForTutorial(9);
                CloseDialogMode();
                return;

               case 7:
                {
                    //ボス討伐
                    int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),2);
                    H.GetGameControl().SubGold(gold);

                    H.GetBossBattleTelopControl().AddTelop(10);
                    H.SetStartBossFrameCount(75);
                    // The boss battle sets BossFlag true and leaves HiZakoFlag unchanged. The
                    // training branch above clears both flags.
                    H.SetBossFlag(true);
                    H.GameBossCls.InitBeforeBattle();

                    CloseDialogMode();
                    H.GetViewCls().playSound(17);
                    H.GetViewCls().pauseMusic(0);
                    return;
                }

               case 8:
                {
                    //勇者の復活
                    int gold = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),3);
                    H.GetGameControl().SubGold(gold);
                    H.GetGameControl().ChangeBraverDead(false);
                    CloseDialogMode();

                    H.GetAchieveTelopControl().AddTelop(
                        17,
                        "勇者が復活しました！",
                        1.0f,1.0f,1.0f);

                    H.GetViewCls().playSound(36);
                    return;
                }

               case 9:
                {
                    //船の開発
                    int gold = H.GetTableControl().GetIntValue(102,0,0);
                    H.GetGameControl().SubGold(gold);

                    H.GetGameControl().SetShipFlag(true);
                    H.TriggerForTutorial(20);

                    CharShip ship = (CharShip)H.GetGameControl().GetCharControl().GetCharacterByKind(5,0);
                    ship.DoIdle();

                    CloseDialogMode();
                    return;
                }

               case 10:
                {
                    //気球の開発
                    int gold = H.GetTableControl().GetIntValue(102,1,0);
                    H.GetGameControl().SubGold(gold);

                    H.GetGameControl().SetAirShipFlag(true);
                    H.TriggerForTutorial(21);

                    CharAirShip aship = (CharAirShip)H.GetGameControl().GetCharControl().GetCharacterByKind(6,0);
                    aship.DoIdle();

                    CloseDialogMode();
                    return;
                }

               case 11:
                {
                    //闘技場で賭ける
                    int gold = H.GameDialogCls.SubDialogParam[6];
                    H.GetGameControl().SubGold(gold);
                    H.GetGameControl().SaveGame(0,true);

                    H.GetBossBattleTelopControl().AddTelop(10);
                    // The arena battle disables input, sets HiZakoFlag and does not call
                    // InitBeforeBattle. It also breaks instead of returning.
                    H.SetInputEnableFlag(false);
                    H.SetStartBossFrameCount(75);
                    H.SetBossFlag(false);
                    H.SetHiZakoFlag(true);

                    CloseDialogMode();
                    H.GetViewCls().playSound(17);
                    H.GetViewCls().pauseMusic(0);
                    break;
                }

               case 13:
                if( H.GetGameControl().PayTreasureLot() != 0 )
                    H.GetGameControl().GetAchieveControl().Register(1200,1);

                break;

               case 14:
                if( H.GetGameControl().PayBankGold(false) != 0 )
                    H.GetGameControl().GetAchieveControl().Register(1100,1);

                break;

               case 15:
                {
                    H.GetGameControl().PayBankGold(true);
                    break;
                }

               case 16:
                {
                    // The casino result goes into SubDialogParam[3] before switching to sub-dialog
                    // 26, and the save comes after that, so the outcome is stored together with
                    // the payment.
                    SubDialogParam[3] = H.GetGameControl().ChallangeCasino(SubDialogParam[2]);
                    if( SubDialogParam[3] != 0 )
                        H.GetViewCls().playSound(41);
                    else
                        H.GetViewCls().playSound(21);

                    ChangeToSubDialogMode(26);
                    if( SubDialogParam[3] != 0 )
                        H.GetGameControl().GetAchieveControl().Register(1300,1);

                    H.GetGameControl().SaveGame(0,true);
                    break;
                }

               case 17:
                H.GetGameControl().BuyTreasureLot(SubDialogParam[2]);
                CloseDialogMode();
                break;

               case 18:
                H.GetGameControl().BuyBankGold(SubDialogParam[2]);
                CloseDialogMode();
                break;

               default:
                break;
            }
        }

        // The whole status panel is skipped while a move target is being picked. Setting
        // BuildingMoveMode when the move row is confirmed is what hides the panel.
        if( !SubDialogMode || SubDialogType != 8 || !H.BuildingMoveMode )
        {
            int maxlv = H.GetTableControl().GetIntValue(100,bld.GetKind(),2);

            int cx = 0;
            int cw = w;
            int cy = (int)H.Dis(SectionGame.STATUSBAR_H);
            int ch = h - (int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);

            // mh is in design units, while ch above is in screen units. The two must not be mixed.
            int mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;

            //背景表示
            DWM_G2D_SP sp = sps.Get(4).Get(175);
            // UV ends are inclusive, so a texture with V from 0 to 63 is 64 texels tall.
            int texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f);
            int texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1.0f);

            // The background is tiled in two columns down the unscaled area between the bars.
            // Positions go through Dx and Dy, so mh uses the raw SCREEN_H constant rather than the
            // scaled height.
            for(int th=0; th<mh; th+=texh)
            {
                //左側
                DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4,175);
                vsp.SetAffin(H.Dx(0.0f),H.Dy(SectionGame.STATUSBAR_H+th),H.Dis(1.0f),H.Dis(1.0f));
                vsp.SetFlags(64);

                //右側
                DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp1.SetParams(4,175);
                vsp1.SetAffin(H.Dx(texw),H.Dy(SectionGame.STATUSBAR_H+th),H.Dis(1.0f),H.Dis(1.0f));
                vsp1.SetFlags(64);
            }

            float csz = H.Dis(8.0f);

            //分類タイトル表示
            String bname = H.GetTableControl().GetStrings(100,bld.GetKind(),0);
            DrawCommonTitle(_vsb,bname,(int)DialogCurOffY+csz);
            csz += H.Dis(64.0f);

            //建築物アイコン///////////////////////////////////////////

            //背景
            float bbx = H.Dx(32.0f) + cx;
            float bby = cy + csz + H.Dis(16.0f);

            DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp.SetParams(4,46);
            vsp.SetClipArea(cx,cy,cw,ch);
            // Every y value adds DialogCurOffY cast to int to scroll the content. The clip
            // rectangle keeps the packets between the status bar and the menu bar.
            vsp.SetAffin(bbx,(int)DialogCurOffY+bby,H.Dis(1.0f),H.Dis(1.0f));

            //アイコン
            int bpno;
            if( bld.GetConstructionTimer() == 0L )
                bpno = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),10);
            else
                bpno = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),11);

            DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp1.SetParams(2,bpno);
            vsp1.SetAffin(
                H.Dis(59.0f) + bbx,
                H.Dis(88.0f) + bby + (int)DialogCurOffY,
                H.Dis(1.0f),H.Dis(1.0f));
            vsp1.SetFlags(2);
            vsp1.SetClipArea(cx,cy,cw,ch);

            DWM_G2D_VSP_SPRITE vsp2;
            if( bld.CheckExLevelUp(false) )
            {
                //拡張レベル表示
                int xp = 6;
                int yp = 6;

                DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp3.SetParams(4,640);
                vsp3.SetClipArea(cx,cy,cw,ch);
                vsp3.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                int exlv = bld.GetExLevel();
                // The extension level is drawn as one or two digit sprites. Only 0 to 99 can be
                // shown, and levels under 10 shift the extra sprite to x 15.
                if( exlv >= 10 )
                {
                    DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp4.SetParams(4,661);
                    vsp4.SetClipArea(cx,cy,cw,ch);
                    vsp4.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    //十の位
                    DWM_G2D_VSP_SPRITE vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp5.SetParams(4,exlv/10+651);
                    vsp5.SetClipArea(cx,cy,cw,ch);
                    vsp5.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
                }
                else
                {
                    DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp4.SetParams(4,661);
                    vsp4.SetClipArea(cx,cy,cw,ch);
                    vsp4.SetAffin(H.Dis(15)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
                }

                //一の位
                DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp4.SetParams(4,exlv%10+641);
                vsp4.SetClipArea(cx,cy,cw,ch);
                vsp4.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
            }
            else
            {
                //数字表示
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp2.SetParams(4,bld.GetLevel()+34);
                vsp2.SetClipArea(cx,cy,cw,ch);
                vsp2.SetAffin(H.Dis(6.0f)+bbx,H.Dis(6.0f)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
            }

            //人口表示
            int maxp = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),6);
            // A zero maximum from the table hides the people display. A full building switches all
            // three sprites to the alternate set, which starts 10 indices higher.
            if( maxp != 0 )
            {
                int yp = 158;

                //アイコン
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                if( bld.GetPeopleCount() == maxp )
                    vsp2.SetParams(4,69);
                else
                    vsp2.SetParams(4,68);

                vsp2.SetAffin(H.Dis(40.0f)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(2.0f),H.Dis(2.0f));
                vsp2.SetClipArea(cx,cy,cw,ch);

                //最大人数
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                if( bld.GetPeopleCount() == maxp )
                    vsp2.SetParams(4,maxp+80);
                else
                    vsp2.SetParams(4,maxp+70);

                vsp2.SetAffin(H.Dis(40.0f)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(2.0f),H.Dis(2.0f));
                vsp2.SetClipArea(cx,cy,cw,ch);

                //現在人数
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                if( bld.GetPeopleCount() == maxp )
                    vsp2.SetParams(4,bld.GetPeopleCount()+100);
                else
                    vsp2.SetParams(4,bld.GetPeopleCount()+90);

                vsp2.SetAffin(H.Dis(40.0f)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(2.0f),H.Dis(2.0f));
                vsp2.SetClipArea(cx,cy,cw,ch);
            }

            //集客力/////////////////////////////////////////////////////////
            bbx = H.Dx(166.0f) + cx;
            bby = cy + csz + H.Dis(22.0f);
            bname = "集客力";

            //フチ取り表示
            DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            // Text is drawn twice. A first pass offset by 2 units in a contrasting colour sits
            // under the main pass to form the outline.
            vms.SetParams(0,bname,0);
            vms.SetAffin(H.Dis(2.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(0.6f),H.Dis(0.6f));
            vms.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
            vms.SetClipArea(cx,cy,cw,ch);

            //本体表示
            DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms1.SetParams(0,bname,0);
            vms1.SetAffin(bbx,(int)DialogCurOffY+bby,H.Dis(0.6f),H.Dis(0.6f));
            vms1.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
            vms1.SetClipArea(cx,cy,cw,ch);

            //背景
            DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp3.SetParams(4,184);
            vsp3.SetClipArea(cx,cy,cw,ch);
            vsp3.SetAffin(H.Dis(102.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

            //数表示
            int cp = bld.GetCPower();
            if( cp != 0 )
            {
                // Stars are filled while cp is above the star index. cp 3 fills the first three,
                // and any cp of 5 or more fills all five.
                for(int star=0; star<5; star++)
                {
                    vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    if( cp > star )
                        vsp2.SetParams(4,177);
                    else
                        vsp2.SetParams(4,176);

                    vsp2.SetAffin(
                        H.Dis(star*28+128)+bbx,
                        H.Dis(8.0f)+bby+(int)DialogCurOffY,
                        H.Dis(1.0f),H.Dis(1.0f));
                    vsp2.SetClipArea(cx,cy,cw,ch);
                }
            }

            //売上単価///////////////////////////////////////////////////////
            bbx = H.Dx(166.0f) + cx;
            bby = cy + csz + H.Dis(66.0f);
            bname = "売上単価";

            //フチ取り表示
            DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms2.SetParams(0,bname,0);
            vms2.SetAffin(H.Dis(2.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(0.6f),H.Dis(0.6f));
            vms2.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
            vms2.SetClipArea(cx,cy,cw,ch);

            //本体表示
            DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms3.SetParams(0,bname,0);
            vms3.SetAffin(bbx,(int)DialogCurOffY+bby,H.Dis(0.6f),H.Dis(0.6f));
            vms3.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
            vms3.SetClipArea(cx,cy,cw,ch);

            //背景
            DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp4.SetParams(4,184);
            vsp4.SetClipArea(cx,cy,cw,ch);
            vsp4.SetAffin(H.Dis(102.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

            //値表示
            String gld;
            if( bld.GetIncome() != 0 )
                gld = bld.GetIncome() + "G";
            else
                gld = "0G";

            DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms4.SetParams(0,gld,0);
            // Scale is set before measuring because CalcStringWidth reports the width at the
            // packet's current scale.
            vms4.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
            vms4.CalcStringWidth(VecWork[0]);
            // The value is centred in the 182-unit box that starts 102 units in. For example, text
            // 60 wide starts at 102 + (182 - 60)/2 = 163.
            vms4.SetAffin(
                H.Dis(102.0f)+bbx+(H.Dis(182.0f)-VecWork[0].X)/2.0f,
                H.Dis(1.0f)+bby+(int)DialogCurOffY,
                H.Dis(0.6f),H.Dis(0.6f));
            vms4.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
            vms4.SetClipArea(cx,cy,cw,ch);

            //詳細リスト表示////////////////////////////////////////////
            csz += H.Dis(160.0f);

            // Kind 0 gets only the expansion and boss rows. It has no rebuild, move, remove or
            // kind-specific commands.
            if( bld.GetKind() == 0 )
            {
                //領地拡張
                DWM_G2D_VSP_SPRITE vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                DWM_G2D_VSP_SPRITE basevsp = vsp5;
                vsp5.SetParams(4,192);
                sp = sps.Get(4).Get(192);
                vsp5.SetClipArea(cx,cy,cw,ch);
                vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                String ttl = "領地拡張";

                DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms5.SetParams(0,ttl,0);
                vms5.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                vms5.CalcStringWidth(VecWork[0]);
                vms5.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                    cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms5.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                vms5.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms6.SetParams(0,ttl,0);
                vms6.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms6.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                vms6.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                float scl;
                float off;
                // Map levels run from 0 to 7, so level 7 is the last. Expansion also requires the
                // slain boss level to be above the current map level.
                if( H.GetGameControl().GetMapLevel()+1 == 8 )
                {
                    vms7.SetParams(0,"既に最大レベルです",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                }
                else if( H.GetGameControl().GetSlayeredBossLevel() <= H.GetGameControl().GetMapLevel() )
                {
                    vms7.SetParams(0,"ボスを倒さねば無理です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else
                {
                    int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),1);
                    gld = gold + "G";
                    vms7.SetParams(0,gld,0);
                    scl = 0.6f;
                    off = 0.0f;
                    if( gold > H.GetGameControl().GetGold() )
                        vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                    else
                    {
                        //有効
                        vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                        if( !SubDialogMode )
                        {
                            //フレームクリックチェック
                            RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                            if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                            {
                                lastcur = 4;
                                // A row that has been held for at least 2 frames is dimmed to half
                                // grey as press feedback. basevsp always points at the frame drawn
                                // for the current row.
                                if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                    basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                            }
                        }
                    }
                }

                vms7.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                vms7.CalcStringWidth(VecWork[0]);
                // The right-hand text is centred on x = 17+290, and the title on x = 17+96.
                // Messages use scale 0.5 with a 2-unit drop so they sit level with the 0.6-scale
                // prices.
                vms7.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                    H.Dis(scl),H.Dis(scl));
                vms7.SetClipArea(cx,cy,cw,ch);

                csz += H.Dis(80.0f);

                //ボス討伐
                DWM_G2D_VSP_SPRITE vsp6 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                basevsp = vsp6;
                vsp6.SetParams(4,192);
                sp = sps.Get(4).Get(192);
                vsp6.SetClipArea(cx,cy,cw,ch);
                vsp6.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                ttl = "ボス討伐";

                DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms8.SetParams(0,ttl,0);
                vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                vms8.CalcStringWidth(VecWork[0]);
                vms8.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                    cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                vms8.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms9.SetParams(0,ttl,0);
                vms9.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                vms9.SetClipArea(cx,cy,cw,ch);

                vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                if( H.GetGameControl().GetPlayerDeadFlag() )
                {
                    vms7.SetParams(0,"勇者は死亡中です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else if( H.GetGameControl().GetPlayerLevel() != H.GetGameControl().GetMapLevel()*4+3 )
                {
                    vms7.SetParams(0,"指令が出ていません",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else if( H.GetGameControl().GetMode() != 1 && H.GetGameControl().GetMode() != 2 )
                {
                    // A boss counts as already slain when the slain level reaches mapLevel+1. Map
                    // level 7 is exempt, so its boss can always be fought again.
                    if( H.GetGameControl().GetSlayeredBossLevel() >= H.GetGameControl().GetMapLevel()+1
                            && H.GetGameControl().GetMapLevel() != 7 )
                    {
                        vms7.SetParams(0,"既に討伐済です",0);
                        scl = 0.5f;
                        off = 2.0f;
                        vms7.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                    }
                    else
                    {
                        int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),2);
                        gld = gold + "G";
                        vms7.SetParams(0,gld,0);
                        scl = 0.6f;
                        off = 0.0f;
                        if( gold > H.GetGameControl().GetGold() )
                            vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        else
                        {
                            //有効
                            vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            if( !SubDialogMode )
                            {
                                //フレームクリックチェック
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    lastcur = 17;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }
                    }
                }
                else
                {
                    vms7.SetParams(0,"魔物の襲撃中です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }

                vms7.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                vms7.CalcStringWidth(VecWork[0]);
                vms7.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                    H.Dis(scl),H.Dis(scl));
                vms7.SetClipArea(cx,cy,cw,ch);
            }
            else
            {
                DWM_G2D_VSP_SPRITE basevsp;
                String ttl;
                float per;
                int gold;
                DWM_G2D_VSP_MES vms5;
                float scl;
                float off;
                DWM_G2D_VSP_SPRITE vsp5;

                // A building that can take an extension shows the extension row in place of the
                // rebuild row. Both offer shortening while the timer is at or above 32.
                if( !bld.CheckExLevelUp(false) )
                {
                    //改築
                    DWM_G2D_VSP_SPRITE vsp6 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp6;
                    vsp6.SetParams(4,192);
                    sp = sps.Get(4).Get(192);
                    vsp6.SetClipArea(cx,cy,cw,ch);
                    vsp6.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    // The 32-tick threshold sits just above the 30-tick floor used when
                    // shortening. A building whose timer was cut to 30 therefore shows the rebuild
                    // title again rather than another shortening offer.
                    if( bld.GetConstructionTimer() >= 32L )
                        ttl = "工事短縮";
                    else
                        ttl = "改築";

                    DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms6.SetParams(0,ttl,0);
                    vms6.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms6.CalcStringWidth(VecWork[0]);
                    vms6.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms6.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms6.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms7.SetParams(0,ttl,0);
                    vms7.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms7.SetClipArea(cx,cy,cw,ch);

                    per = H.GetGameControl().GetBuildPricePer();//費用比率
                    // A rebuild is refused when the next level would equal the table's max level.
                    // The sentinel -1 then selects the cannot-rebuild message below, and the row
                    // is never made clickable.
                    if( bld.GetLevel()+1 != maxlv )
                    {
                        gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,1);
                        gold = (int)(gold * per);
                    }
                    else
                        gold = -1;//改築不可

                    gld = gold + "G";

                    vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    if( bld.GetConstructionTimer() != 0L )
                    {
                        //工事中
                        if( bld.GetConstructionTimer() >= 32L && bld.GetShortConstruction() != 0L )
                        {
                            int sgold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
                            vms5.SetParams(0,sgold + "G",0);
                            scl = 0.6f;
                            off = 0.0f;
                            if( sgold > H.GetGameControl().GetGold() )
                                vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                            else
                            {
                                //有効
                                vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                                if( !SubDialogMode )
                                {
                                    //フレームクリックチェック
                                    RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                    if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                    {
                                        lastcur = 20;
                                        if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                            basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                    }
                                }
                            }
                        }
                        else
                        {
                            vms5.SetParams(0,"この建物は工事中です",0);
                            scl = 0.5f;
                            off = 2.0f;
                            vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                        }
                    }
                    else if( gold != -1 )
                    {
                        vms5.SetParams(0,gld,0);
                        scl = 0.6f;
                        off = 0.0f;
                        if( gold > H.GetGameControl().GetGold() )
                            vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        else
                        {
                            //有効
                            vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            if( !SubDialogMode )
                            {
                                //フレームクリックチェック
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    lastcur = 0;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }
                    }
                    else
                    {
                        vms5.SetParams(0,"これ以上改築できません",0);
                        vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        scl = 0.5f;
                        off = 2.0f;
                    }

                    vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                    vms5.CalcStringWidth(VecWork[0]);
                    vms5.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                        H.Dis(scl),H.Dis(scl));
                    vms5.SetClipArea(cx,cy,cw,ch);
                }
                else
                {
                    //拡張工事
                    vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp5;
                    vsp5.SetParams(4,192);
                    sp = sps.Get(4).Get(192);
                    vsp5.SetClipArea(cx,cy,cw,ch);
                    vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    if( bld.GetConstructionTimer() >= 32L )
                        ttl = "工事短縮";
                    else
                        ttl = "拡張工事";

                    DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms6.SetParams(0,ttl,0);
                    vms6.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms6.CalcStringWidth(VecWork[0]);
                    vms6.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms6.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms6.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms7.SetParams(0,ttl,0);
                    vms7.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms7.SetClipArea(cx,cy,cw,ch);

                    float per1 = H.GetGameControl().GetBuildPricePer();//費用比率
                    gold = (int)(bld.GetExLevelUpGold() * per1);
                    gld = gold + "G";

                    vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    if( bld.GetConstructionTimer() != 0L )
                    {
                        //工事中
                        if( bld.GetConstructionTimer() >= 32L && bld.GetShortConstruction() != 0L )
                        {
                            int sgold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
                            vms5.SetParams(0,sgold + "G",0);
                            scl = 0.6f;
                            off = 0.0f;
                            if( sgold > H.GetGameControl().GetGold() )
                                vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                            else
                            {
                                //有効
                                vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                                if( !SubDialogMode )
                                {
                                    //フレームクリックチェック
                                    RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                    if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                    {
                                        lastcur = 20;
                                        if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                            basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                    }
                                }
                            }
                        }
                        else
                        {
                            vms5.SetParams(0,"この建物は工事中です",0);
                            scl = 0.5f;
                            off = 2.0f;
                            vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                        }
                    }
                    else if( gold != -1 )
                    {
                        vms5.SetParams(0,gld,0);
                        scl = 0.6f;
                        off = 0.0f;
                        if( gold > H.GetGameControl().GetGold() )
                            vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        else
                        {
                            //有効
                            vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            if( !SubDialogMode )
                            {
                                //フレームクリックチェック
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    lastcur = 18;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }
                    }
                    else
                    {
                        vms5.SetParams(0,"これ以上拡張できません",0);
                        vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        scl = 0.5f;
                        off = 2.0f;
                    }

                    vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                    vms5.CalcStringWidth(VecWork[0]);
                    vms5.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                        H.Dis(scl),H.Dis(scl));
                    vms5.SetClipArea(cx,cy,cw,ch);
                }

                //移転///////////////////////////////////////////////////////////
                csz += H.Dis(80.0f);

                DWM_G2D_VSP_SPRITE vsp6 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                basevsp = vsp6;
                vsp6.SetParams(4,192);
                sp = sps.Get(4).Get(192);
                vsp6.SetClipArea(cx,cy,cw,ch);
                vsp6.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                ttl = "移転";

                DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms6.SetParams(0,ttl,0);
                vms6.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                vms6.CalcStringWidth(VecWork[0]);
                vms6.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                    cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms6.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                vms6.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms7.SetParams(0,ttl,0);
                vms7.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                vms7.SetClipArea(cx,cy,cw,ch);

                per = H.GetGameControl().GetBuildPricePer();//費用比率
                // The move row shows only the moving building's own price. When the target is
                // occupied, the confirm branch also charges the displaced building's price.
                gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),2);
                gold = (int)(gold * per);
                gld = gold + "G";

                vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                if( bld.GetConstructionTimer() != 0L )
                {
                    //工事中
                    vms5.SetParams(0,"この建物は工事中です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                }
                else if( !bld.GetActiveFlag() )
                {
                    vms5.SetParams(0,"今は移転できません",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else
                {
                    vms5.SetParams(0,gld,0);
                    scl = 0.6f;
                    off = 0.0f;
                    if( gold > H.GetGameControl().GetGold() )
                        vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                    else
                    {
                        //有効
                        vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                        if( !SubDialogMode )
                        {
                            //フレームクリックチェック
                            RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                            if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                            {
                                lastcur = 1;
                                if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                    basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                            }
                        }
                    }
                }

                vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                vms5.CalcStringWidth(VecWork[0]);
                vms5.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                    H.Dis(scl),H.Dis(scl));
                vms5.SetClipArea(cx,cy,cw,ch);

                csz += H.Dis(80.0f);

                //施設別コマンド数
                boolean beforeRemoveFlag = false;
                int fcnt = 1;
                cmdCount:
                switch( bld.GetKind() )
                {
                   // fcnt must match the rows produced by the command switch below. Rows whose lc
                   // stays -1 are skipped and do not advance csz.
                   case 6:
                    fcnt = 2;
                    break;

                   case 7:
                    switch( H.GetGameControl().GetBankResultFrameCount() )
                    {
                       // When the count is -2, the deposit rows are offered, one per two levels:
                       // levels 0 and 1 give 1 row, and levels 6 and 7 give 4. Any other count
                       // shows a single claim or cancel row.
                       case -2:
                        fcnt = bld.GetLevel()/2+1;
                        break cmdCount;

                       case -1:
                        fcnt = 1;
                        break cmdCount;

                       default:
                        fcnt = 1;
                        break cmdCount;
                    }

                   case 9:
                    switch( H.GetGameControl().GetTreasureLotResultFrameCount() )
                    {
                       // The lottery follows the same pattern as the bank. The count -2 lists one
                       // ticket level per two building levels, and other counts show one result
                       // row.
                       case -2:
                        fcnt = bld.GetLevel()/2+1;
                        break cmdCount;

                       case -1:
                        fcnt = 1;
                        break cmdCount;

                       default:
                        fcnt = 1;
                        break cmdCount;
                    }

                   case 10:
                    // The casino offers level/2+1 bets: 1 at levels 0 and 1, up to 4 at levels 6
                    // and 7.
                    fcnt = bld.GetLevel()/2+1;
                    break;

                   case 11:
                    // The arena shows left and right bets for each stake tier. Levels 0 to 3 give
                    // 2 rows and levels 4 to 7 give 4 rows, which keeps lc inside 48 to 51.
                    fcnt = (bld.GetLevel()/4+1)*2;
                    beforeRemoveFlag = true;
                    break;

                   default:
                    break;
                }

                //撤去（コマンドの前）
                if( beforeRemoveFlag )
                {
                    DWM_G2D_VSP_SPRITE vsp7 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp7;
                    vsp7.SetParams(4,246);
                    sp = sps.Get(4).Get(246);
                    vsp7.SetClipArea(cx,cy,cw,ch);
                    vsp7.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    ttl = "この建物を撤去する";

                    DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms8.SetParams(0,ttl,0);
                    vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms8.CalcStringWidth(VecWork[0]);
                    vms8.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms8.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms9.SetParams(0,ttl,0);
                    vms9.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms9.SetClipArea(cx,cy,cw,ch);

                    // Remove rows accept a hover only once DialogFrameNo reaches 15, which other
                    // rows do not require.
                    if( !SubDialogMode && DialogFrameNo >= 15 )
                    {
                        //フレームクリックチェック
                        RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                        if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                        {
                            lastcur = 2;
                            if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                        }
                    }

                    csz += H.Dis(80.0f);
                }

                csz += H.Dis(4.0f);

                //闘技場の対戦カード表示
                if( bld.GetKind() == 11 )
                {
                    DWM_G2D_VSP_SPRITE vsp7 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp7.SetParams(4,608);
                    vsp7.SetClipArea(cx,cy,cw,ch);
                    vsp7.SetAffin(cx+H.Dis(16.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms8.SetParams(0,
                        "闘技場 次回対戦カード 倍率x"
                        + H.GetBraverControl().GetNextOds()/10 + "." + H.GetBraverControl().GetNextOds()%10,0);
                    vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms8.CalcStringWidth(VecWork[0]);
                    vms8.SetAffin(
                        cx+H.Dis(MainView.SCREEN_W/2.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(12.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms8.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms8.SetClipArea(cx,cy,cw,ch);

                    int enemy0 = H.GetBraverControl().GetEnemyNo(0);
                    String enemy0name = H.GetBraverControl().GetEnemyName(0);
                    int enemy0pno = H.GetTableControl().GetIntValue(503,enemy0,1);
                    int enemy1 = H.GetBraverControl().GetEnemyNo(1);
                    String enemy1name = H.GetBraverControl().GetEnemyName(1);
                    int enemy1pno = H.GetTableControl().GetIntValue(503,enemy1,1);

                    //左側
                    DWM_G2D_VSP_SPRITE vsp8 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp8.SetParams(4,enemy0pno+423-8);
                    vsp8.SetClipArea(cx,cy,cw,ch);
                    vsp8.SetAffin(cx+H.Dis(136.0f),cy+csz+H.Dis(144.0f)+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms9.SetParams(0,enemy0name,0);
                    vms9.SetAffin(0.0f,0.0f,H.Dis(0.5f),H.Dis(0.5f));
                    vms9.CalcStringWidth(VecWork[0]);
                    vms9.SetAffin(
                        cx+H.Dis(136.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(152.0f)+(int)DialogCurOffY,
                        H.Dis(0.5f),H.Dis(0.5f));
                    vms9.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms9.SetClipArea(cx,cy,cw,ch);

                    //中央
                    DWM_G2D_VSP_SPRITE vsp9 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp9.SetParams(4,236);
                    // The centre sprite is drawn at half scale at mid-screen, between the two
                    // fighters placed 136 units in from each edge.
                    vsp9.SetClipArea(cx,cy,cw,ch);
                    vsp9.SetAffin(cx+H.Dis(MainView.SCREEN_W/2.0f),cy+csz+H.Dis(96.0f)+(int)DialogCurOffY,H.Dis(0.5f),H.Dis(0.5f));

                    //右側
                    DWM_G2D_VSP_SPRITE vsp10 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp10.SetParams(4,enemy1pno+423-8);
                    vsp10.SetClipArea(cx,cy,cw,ch);
                    vsp10.SetAffin(cx+H.Dis(MainView.SCREEN_W-136.0f),cy+csz+H.Dis(144.0f)+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    DWM_G2D_VSP_MES vms10 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms10.SetParams(0,enemy1name,0);
                    vms10.SetAffin(0.0f,0.0f,H.Dis(0.5f),H.Dis(0.5f));
                    vms10.CalcStringWidth(VecWork[0]);
                    vms10.SetAffin(
                        cx+H.Dis(MainView.SCREEN_W-136.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(152.0f)+(int)DialogCurOffY,
                        H.Dis(0.5f),H.Dis(0.5f));
                    vms10.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms10.SetClipArea(cx,cy,cw,ch);

                    csz += H.Dis(204.0f);
                }

                //施設別コマンド
                for(int cmdNo=0; cmdNo<fcnt; cmdNo++)
                {
                    ttl = "";
                    String ngold = "";
                    float mesR = 1.0f;
                    float mesG = 1.0f;
                    float mesB = 1.0f;
                    int lc = -1;//コマンドカーソル
                    boolean pushenable = false;//押下許可

                    cmdKind:
                    switch( bld.GetKind() )
                    {
                       case 1:
                        {
                            //勇者修行
                            ttl = "勇者の修行";
                            int g = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),2);
                            ngold = g + "G";
                            lc = 5;
                            if( H.GetGameControl().GetMode() != 1 && H.GetGameControl().GetMode() != 2 )
                            {
                                // Training is only enabled with enough gold and a living player. A
                                // dead player replaces the price with a message, but the row is
                                // still drawn.
                                if( H.GetGameControl().GetGold() >= g && !H.GetGameControl().GetPlayerDeadFlag() )
                                {
                                    pushenable = true;
                                    break;
                                }

                                if( H.GetGameControl().GetPlayerDeadFlag() )
                                    ngold = "勇者は死亡中です";

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            ngold = "魔物の襲撃中です";
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 3:
                        {
                            //勇者復活
                            ttl = "勇者の復活";
                            int g = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),3);
                            ngold = g + "G";
                            lc = 14;
                            if( H.GetGameControl().GetPlayerDeadFlag() )
                            {
                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            ngold = "勇者はご存命です";
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 6:
                        {
                            if( cmdNo == 0 )
                            {
                                //船開発
                                ttl = "船を開発";
                                int g = H.GetTableControl().GetIntValue(102,0,0);
                                ngold = g + "G";
                                lc = 15;
                                // The ship needs a built shipyard at any level and map level 4 or
                                // higher. The airship below also needs building level 1, map level
                                // 6 and player level 24.
                                if( bld.GetLevel() >= 0 && H.GetGameControl().GetMapLevel() >= 4 )
                                {
                                    if( H.GetGameControl().GetShipFlag() )
                                    {
                                        ngold = "既に開発済";
                                        mesR = 1.0f;
                                        mesG = 1.0f;
                                        mesB = 0.3f;
                                        break;
                                    }

                                    if( H.GetGameControl().GetGold() >= g )
                                    {
                                        pushenable = true;
                                        break;
                                    }

                                    //無効
                                    mesR = 1.0f;
                                    mesG = 0.3f;
                                    mesB = 0.3f;
                                    break;
                                }

                                ngold = "開発できません";
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            //気球開発
                            ttl = "気球を開発";
                            int g = H.GetTableControl().GetIntValue(102,1,0);
                            ngold = g + "G";
                            lc = 16;
                            if( bld.GetLevel() >= 1 && H.GetGameControl().GetMapLevel() >= 6
                                    && H.GetGameControl().GetPlayerLevel() >= 24 )
                            {
                                if( H.GetGameControl().GetAirShipFlag() )
                                {
                                    ngold = "既に開発済";
                                    mesR = 1.0f;
                                    mesG = 1.0f;
                                    mesB = 0.3f;
                                    break;
                                }

                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            ngold = "開発できません";
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 7:
                        //定期貯金
                        switch( H.GetGameControl().GetBankResultFrameCount() )
                        {
                           case -2:
                            {
                                ttl = "定期貯金";
                                int g = H.GetTableControl().GetIntValue(8,cmdNo*2,1);
                                ngold = g + "G";
                                lc = cmdNo*2+21;
                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break cmdKind;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break cmdKind;
                            }

                           case -1:
                            ttl = "満期の定期貯金を払戻";
                            pushenable = true;
                            lc = 46;
                            ngold = "";
                            break cmdKind;

                           default:
                            ttl = "定期貯金を解約";
                            pushenable = true;
                            lc = 47;
                            ngold = "";
                            break cmdKind;
                        }

                       case 9:
                        //宝くじ
                        switch( H.GetGameControl().GetTreasureLotResultFrameCount() )
                        {
                           case -2:
                            {
                                ttl = "宝くじLv" + (cmdNo+1);
                                int g = H.GetTableControl().GetIntValue(8,cmdNo*2,4);
                                ngold = g + "G";
                                lc = cmdNo*2+29;
                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break cmdKind;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break cmdKind;
                            }

                           case -1:
                            ttl = "抽選結果発表";
                            pushenable = true;
                            lc = 45;
                            ngold = "";
                            break cmdKind;

                           default:
                            //結果待ち
                            ttl = "抽選結果待ちです";
                            lc = 29;
                            ngold = "";
                            mesR = 1.0f;
                            mesG = 0.6f;
                            mesB = 0.3f;
                            break cmdKind;
                        }

                       case 10:
                        {
                            //賭博
                            ttl = "賭博Lv" + (cmdNo+1);
                            int g = H.GetTableControl().GetIntValue(8,cmdNo*2,8);
                            ngold = g + "G";
                            lc = cmdNo*2+37;
                            if( H.GetGameControl().GetGold() >= g )
                            {
                                pushenable = true;
                                break;
                            }

                            //無効
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 11:
                        {
                            //闘技場
                            int g = (cmdNo/2+1)*100000;
                            if( cmdNo%2 == 0 )
                            {
                                ttl = "左に賭ける";
                                ngold = g + "G";
                            }
                            else
                            {
                                ttl = "右に賭ける";
                                ngold = g + "G";
                            }

                            lc = cmdNo+48;
                            if( H.GetGameControl().GetGold() >= g )
                            {
                                pushenable = true;
                                break;
                            }

                            //無効
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 13:
                        ttl = "アクセサリ購入";
                        pushenable = true;
                        lc = 12;
                        ngold = "";
                        break;

                       case 14:
                        ttl = "武器購入";
                        pushenable = true;
                        lc = 6;
                        ngold = "";
                        break;

                       case 15:
                        ttl = "防具購入";
                        pushenable = true;
                        lc = 8;
                        ngold = "";
                        break;

                       case 16:
                        ttl = "魔道書購入";
                        pushenable = true;
                        lc = 10;
                        ngold = "";
                        break;

                       case 19:
                        ttl = "アクセサリ購入";
                        pushenable = true;
                        lc = 13;
                        ngold = "";
                        break;

                       case 20:
                        ttl = "武器購入";
                        pushenable = true;
                        lc = 7;
                        ngold = "";
                        break;

                       case 21:
                        ttl = "防具購入";
                        pushenable = true;
                        lc = 9;
                        ngold = "";
                        break;

                       case 22:
                        ttl = "魔道書購入";
                        pushenable = true;
                        lc = 11;
                        ngold = "";
                        break;

                       default:
                        break;
                    }

                    if( lc != -1 )
                    {
                        vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                        basevsp = vsp5;

                        // An empty ngold marks a price-less command. Those rows use the wide frame
                        // 246 with the title centred over 440 units, instead of the two-column
                        // frame 192.
                        if( !ngold.equals("") )
                        {
                            //金額付きコマンド
                            vsp5.SetParams(4,192);
                            sp = sps.Get(4).Get(192);
                            vsp5.SetClipArea(cx,cy,cw,ch);
                            vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                            DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms8.SetParams(0,ttl,0);
                            vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                            vms8.CalcStringWidth(VecWork[0]);
                            vms8.SetAffin(
                                cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                                cy+csz+H.Dis(16.0f)+(int)DialogCurOffY+H.Dis(2.0f),
                                H.Dis(0.6f),H.Dis(0.6f));
                            vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                            vms8.SetClipArea(cx,cy,cw,ch);

                            DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms9.SetParams(0,ttl,0);
                            vms9.SetAffin(
                                cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                                cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                                H.Dis(0.6f),H.Dis(0.6f));
                            vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            vms9.SetClipArea(cx,cy,cw,ch);

                            vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            // While the building is under construction, the price is replaced by a
                            // message and the row is not clickable, whatever pushenable says.
                            if( bld.GetConstructionTimer() != 0L )
                            {
                                //工事中
                                vms5.SetParams(0,"この建物は工事中です",0);
                                scl = 0.5f;
                                off = 2.0f;
                                vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                            }
                            else
                            {
                                vms5.SetParams(0,ngold,0);
                                scl = 0.6f;
                                off = 0.0f;
                                vms5.SetBaseColor(mesR,mesG,mesB,1.0f);
                                if( pushenable && !SubDialogMode )
                                {
                                    //フレームクリックチェック
                                    RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                    if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                    {
                                        lastcur = lc;
                                        if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                            basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                    }
                                }
                            }

                            vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                            vms5.CalcStringWidth(VecWork[0]);
                            vms5.SetAffin(
                                cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                                cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                                H.Dis(scl),H.Dis(scl));
                            vms5.SetClipArea(cx,cy,cw,ch);
                        }
                        else
                        {
                            //金額なしコマンド
                            if( bld.GetConstructionTimer() != 0L )
                                ttl = "この建物は工事中です";

                            vsp5.SetParams(4,246);
                            sp = sps.Get(4).Get(246);
                            vsp5.SetClipArea(cx,cy,cw,ch);
                            vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                            DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms8.SetParams(0,ttl,0);
                            vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                            vms8.CalcStringWidth(VecWork[0]);
                            vms8.SetAffin(
                                cx+H.Dis(17.0f)+(H.Dis(440.0f)-VecWork[0].X)/2.0f+H.Dis(2.0f),
                                cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                                H.Dis(0.6f),H.Dis(0.6f));
                            vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                            vms8.SetClipArea(cx,cy,cw,ch);

                            DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms9.SetParams(0,ttl,0);
                            vms9.SetAffin(
                                cx+H.Dis(17.0f)+(H.Dis(440.0f)-VecWork[0].X)/2.0f,
                                cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                                H.Dis(0.6f),H.Dis(0.6f));

                            if( bld.GetConstructionTimer() != 0L )
                                vms9.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                            else
                                vms9.SetBaseColor(mesR,mesG,mesB,1.0f);

                            vms9.SetClipArea(cx,cy,cw,ch);

                            //フレームクリックチェック
                            if( bld.GetConstructionTimer() == 0L && pushenable && !SubDialogMode )
                            {
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    lastcur = lc;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }

                        csz += H.Dis(80.0f);
                    }
                }

                //撤去（コマンドの後）
                if( !beforeRemoveFlag )
                {
                    DWM_G2D_VSP_SPRITE vsp7 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp7;
                    vsp7.SetParams(4,246);
                    sp = sps.Get(4).Get(246);
                    vsp7.SetClipArea(cx,cy,cw,ch);
                    vsp7.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    ttl = "この建物を撤去する";

                    DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms8.SetParams(0,ttl,0);
                    vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms8.CalcStringWidth(VecWork[0]);
                    vms8.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms8.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms9.SetParams(0,ttl,0);
                    vms9.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms9.SetClipArea(cx,cy,cw,ch);

                    if( !SubDialogMode && DialogFrameNo >= 15 )
                    {
                        //フレームクリックチェック
                        RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                        if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                        {
                            lastcur = 2;
                            if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                        }
                    }

                    csz += H.Dis(80.0f);
                }

                csz += H.Dis(32.0f);
            }

            // The measured height feeds the next frame's DialogSlideFunction call. Each 80-unit
            // row added to csz above lengthens the scrollable content.
            DialogContentH = 32.0f + csz;

            if( !SubDialogMode )
            {
                // No row can be confirmed until a frame with input bit 1 clear has set
                // FirstReleaseFlag. A touch still held when the dialog first appears therefore
                // cannot trigger a command.
                if( H.FirstReleaseFlag )
                {
                    //通常時入力フェーズ
                    if( lastcur != -1 && (input.GetStat() & 1) == 0 && decideflag )
                    {
                        // lastcur codes: 0 to 20 are fixed commands, 21 to 28 bank deposits, 29 to
                        // 36 lottery levels, 37 to 44 casino levels, 45 to 47 lottery and bank
                        // results, and 48 to 51 arena bets. Range codes reach the default case
                        // here and are handled by the range checks that follow.
                        switch( lastcur )
                        {
                           case 0:
                            //改築
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(5);
                            break;

                           case 1:
                            //移転
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(8);
                            // The move starts with no target: SubDialogParam[1] is -1 until a
                            // place is chosen, and the source is recorded from this building.
                            H.BuildingMoveMode = true;
                            H.MoveTargetPlaceNo = -1;
                            H.MoveSourcePlaceNo = bld.GetPlaceNo();
                            H.GameDialogCls.SubDialogParam[1] = -1;//移転先未選択
                            break;

                           case 2:
                            //撤去
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(6);
                            break;

                           case 3:
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(7);
                            break;

                           case 4:
                            //領地拡張
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(15);
                            break;

                           case 5:
                            //勇者の修行
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(16);
                            break;

                           case 6:
                           case 7:
                           case 8:
                           case 9:
                           case 10:
                           case 11:
                           case 12:
                           case 13:
                            //購入
                            H.GetViewCls().playSound(21);
                            ChangeToDialogMode(3);
                            break;

                           case 14:
                            //勇者の復活
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(21);
                            break;

                           case 15:
                            //船を開発
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(22);
                            break;

                           case 16:
                            //気球を開発
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(23);
                            break;

                           case 17:
                            //ボス討伐
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(24);
                            break;

                           case 18:
                            //拡張工事
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(38);
                            break;

                           case 19:
                            H.GetViewCls().playSound(21);
                            // This branch opens the ad form for this place instead of a
                            // sub-dialog.
                            H.GameCls.SetAdPowerFlags(0L,17592186044416L,bld.GetPlaceNo());
                            H.GetViewCls().openAdPowerForm();
                            break;

                           case 20:
                            //工事短縮
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(39);
                            break;

                           case 45:
                            //抽選結果発表
                            if( H.GetGameControl().GetTreasureLotGold() != 0 )
                                H.GetViewCls().playSound(41);
                            else
                                H.GetViewCls().playSound(21);

                            ChangeToSubDialogMode(27);
                            break;

                           case 46:
                            //満期の定期貯金を払戻
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(28);
                            break;

                           case 47:
                            //定期貯金を解約
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(29);
                            break;

                           default:
                            break;
                        }

                        // Casino rows use lc = cmdNo*2+37, so lastcur - 37 gives 0, 2, 4 or 6.
                        // This is the same table row the row's price came from, and
                        // ChallangeCasino later receives it through SubDialogParam[2].
                        if( lastcur >= 37 && lastcur < 45 )
                        {
                            H.GetViewCls().playSound(21);
                            SubDialogParam[2] = lastcur-37;//賭博レベル
                            ChangeToSubDialogMode(30);
                        }

                        // The lottery uses lc = cmdNo*2+29, so the stored level is 0, 2, 4 or 6,
                        // matching table row cmdNo*2.
                        if( lastcur >= 29 && lastcur < 37 )
                        {
                            H.GetViewCls().playSound(21);
                            SubDialogParam[2] = lastcur-29;//宝くじレベル
                            ChangeToSubDialogMode(31);
                        }

                        // Bank rows use lc = cmdNo*2+21, giving 0, 2, 4 or 6 for the deposit table
                        // row.
                        if( lastcur >= 21 && lastcur < 29 )
                        {
                            H.GetViewCls().playSound(21);
                            SubDialogParam[2] = lastcur-21;//貯金額種別
                            ChangeToSubDialogMode(32);
                        }

                        // Arena codes 48 to 51 come from lc = cmdNo+48. Even codes bet left and
                        // odd codes bet right, and each pair of codes shares a stake.
                        if( lastcur >= 48 && lastcur < 52 )
                        {
                            H.GetViewCls().playSound(21);
                            H.GameDialogCls.SubDialogParam[4] = (lastcur-48)%2;//左右
                            // The stake is (index/2+1)*100000. Codes 48 and 49 stake 100000, and
                            // codes 50 and 51 stake 200000.
                            H.GameDialogCls.SubDialogParam[6] = ((lastcur-48)/2+1)*100000;//掛け金
                            // The odds are held in tenths. Odds 25 mean x2.5, so a 200000 stake
                            // pays 200000*25/10 = 500000.
                            H.GameDialogCls.SubDialogParam[5] = H.GameDialogCls.SubDialogParam[6]*H.GetBraverControl().GetNextOds()/10;//当選金
                            ChangeToSubDialogMode(25);
                        }

                        // PressFlag is cleared after any confirm so that the same press cannot
                        // trigger again next frame.
                        H.PressFlag = 0;//押下フラグをクリア
                    }
                }
                else if( (input.GetStat() & 1) == 0 )
                {
                    // Setting this flag arms confirmation from the next frame onward.
                    H.FirstReleaseFlag = true;
                }
            }
        }
    }
}
