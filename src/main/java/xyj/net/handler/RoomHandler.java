/*
 * Client side of the room protocol. Each req method builds a Packet whose constructor argument is
 * the command number, fills the option byte and body fields in a fixed order, and sends it. parse
 * takes the response command from the packet type and hands the packet to a private res method.
 * Most res methods decode fields in exactly the order the server writes them, store the results in
 * public fields, and then raise a matching Enable flag so polling code knows fresh data is there.
 * Room state is shared across responses: joinRoom, players and isInRoom are written by the create,
 * join, ready, cancel, kick, quit, seat and update handlers.
 */
package xyj.net.handler;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import game.battle.task.Tasks;

import java.util.ArrayList;

import xyj.data.invite.InviteMsgVo;
import xyj.data.room.GameFactor;
import xyj.data.room.GamePlayerVo;
import xyj.data.room.PlayerRoomInfo;
import xyj.data.room.RoomInfo;
import xyj.data.room.ShaperDao;
import xyj.data.welcome.RoleVo;
import xyj.game.role.invite.InviteMessage;
import xyj.game.role.invite.InviteMessages;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class RoomHandler extends Handler {

    public RoomHandler(int type) {
        super(type);
    }

    /**
     * Short form of the create request: only the room type goes in the option byte and the body is
     * empty, unlike the overload below that adds a map id and a model.
     */
    public void reqCreateRoom(byte ls) {
        Packet packet = new Packet(1);
        packet.setOption(ls);
        send(packet);
        Debug.i("RoomHandler   创建房间");
    }

    public byte createOption; // 创建结果
    public short createRoomId; // 创建成功的房间ID
    public String createError; // 创建失败
    /**
     * Raised at the end of resCreateRoom for either outcome; nothing in this class lowers it
     * again.
     */
    public boolean createHandlerEnable;

    public void reqCreateRoom(byte roomType, short mapId, byte model) {
        Packet packet = new Packet(1);
        packet.setOption(roomType);
        packet.enter(mapId);
        packet.enter(model);
        send(packet);
    }

    /**
     * On success the new room id comes in the packet id, followed by the room name and a seat
     * byte. These are written straight into joinRoom rather than a fresh RoomInfo, so any joinRoom
     * fields absent from this response keep whatever an earlier room left there.
     */
    private void resCreateRoom(Packet packet) {

        createOption = packet.getOption();
        if (createOption == 0) {
            createRoomId = (short) packet.getId();
            joinRoom.name = packet.decodeString();
            joinRoom.states = packet.decodeByte();
            // 按位解析各座位是否开放
            byte count = 0;
            // Bit i of states opens seat i. For states 11 (binary 1011), seats 0, 1 and 3 are open
            // and allPCounts becomes 3, provided seatStates has at least four entries.
            for (int i = 0; i < joinRoom.seatStates.length; i++) {
                joinRoom.seatStates[i] = ((joinRoom.states >> i) & 1) == 1;
                if (joinRoom.seatStates[i]) {
                    count++;
                }
            }
            joinRoom.allPCounts = count;
            isInRoom = true;
        } else if (createOption == 1) {
            createError = packet.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItemString(createError));
        }
        createHandlerEnable = true;

    }

    // t 房间类型
    public void reqTeamRoom(byte t, short mapId) {
        Packet packet = new Packet(5);
        packet.setOption(t);
        // The map id is sent only when positive, so a zero or negative id yields a body with no
        // map field at all.
        if (mapId > 0) {
            packet.enter(mapId);
        }
        send(packet);
    }

    public int pageIndex;
    public int pageTotalCount;
    public byte roomCount;
    public byte roomOption;
    public ArrayList<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
    public boolean roomHandlerEnable;

    /**
     * Clears the battle task list before asking for a page. The page goes as an int, and the map
     * filter is added only when mapId is above zero.
     */
    public void reqRoomList(byte roomType, int page, short mapId) {
        Tasks.getInstance().clear();
        Packet packet = new Packet(23);
        packet.setOption(roomType);
        packet.enter(page);
        if (mapId > 0) {
            packet.enter(mapId);
        }
        send(packet);
        Debug.i("RoomHandler.reqRoomList.page=" + page);
    }

    /**
     * The page index comes back in the packet id whether or not the request succeeded. roomInfos
     * is cleared and refilled only for option 0, so a failed request leaves the previous page's
     * rooms in place. Each RoomInfo reads its own fields through createForList, so entries must be
     * decoded one after another in order.
     */
    private void resRoomList(Packet packet) {
        roomOption = packet.getOption();
        pageIndex = packet.getId();//=页数
        if (roomOption == 0) {
            pageTotalCount = packet.decodeInt(); //总条数
            roomCount = packet.decodeByte();//此页条数
            roomInfos.clear();
            for (int i = 0; i < roomCount; i++) {
                RoomInfo mapInfo = new RoomInfo();
                mapInfo.createForList(packet);
                roomInfos.add(mapInfo);
            }
            Debug.i("RoomHandler.resRoomList.roomCount=" + roomCount);
        }
        Debug.i("RoomHandler.resRoomList.totalRoomCount=" + pageIndex);
        roomHandlerEnable = true;
        WaitingShow.cancel();
    }

    /**
     * Members of the current room. The list is rebuilt on join and kept in step by the ready,
     * cancel, kick and quit responses, which find entries by role id.
     */
    public ArrayList<PlayerRoomInfo> players = new ArrayList<PlayerRoomInfo>();
    public byte joinOption;
    public String joinError;
    public boolean joinHandlerEnable;
    public RoomInfo joinRoom = new RoomInfo();
    /**
     * Set true by a successful create or join response; nothing in this class sets it back to
     * false.
     */
    public boolean isInRoom;

    /**
     * The option byte is always 0 here, and the room id goes in the body as an int.
     */
    public void reqJoinRoom(int rommId) {
        Packet packet = new Packet(7);
        packet.setOption((byte) 0);
        packet.enter(rommId);
        send(packet);
    }

    /**
     * Decode order matters: createForJoin reads the room header, which supplies currentPCount,
     * then that many PlayerRoomInfo records follow, then the seat byte, and finally dupDif.
     */
    private void resJoinRoom(Packet packet) {
        joinOption = packet.getOption();
        if (joinOption == 0) {
            players.clear();
            joinRoom.createForJoin(packet);
            Debug.i(this.getClass().getSimpleName(), "  resjoinroom  curCount=", joinRoom.currentPCount);
            for (int i = 0; i < joinRoom.currentPCount; i++) {
                players.add(new PlayerRoomInfo(packet));
            }
            joinRoom.states = packet.decodeByte();
            // 按位解析各座位是否开放
            byte count = 0;
            for (int i = 0; i < joinRoom.seatStates.length; i++) {
                joinRoom.seatStates[i] = ((joinRoom.states >> i) & 1) == 1;
                if (joinRoom.seatStates[i]) {
                    count++;
                }
            }
            joinRoom.allPCounts = count;
            joinRoom.dupDif = packet.decodeByte();
            isInRoom = true;
        } else {
            joinError = packet.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItemString(joinError));
        }
        Debug.i("RoomHandler   加入房间   joinOption=" + joinOption);
        joinHandlerEnable = true;
        WaitingShow.cancel();
    }

    public boolean askChangeRoomModeEnable;
    /**
     * Holds the mode the server proposed in resAskChangeRoomMode. reqAskChangeRoomMode sends it
     * back, so the answer must follow that response or it carries the default 0.
     */
    public byte roomAskMode;

    public void reqAskChangeRoomMode(boolean isSure) {
        Packet packet = new Packet(51);
        // Option 0 accepts the proposed mode and 1 refuses it.
        packet.setOption((byte) (isSure ? 0 : 1));
        packet.enter(roomAskMode);
        send(packet);
    }

    private void resAskChangeRoomMode(Packet packet) {
        roomAskMode = packet.decodeByte();
        askChangeRoomModeEnable = true;
    }

    /**
     * Has no body. The waiting indicator stays up until resReadyRoom cancels it.
     */
    public void reqReadyRoom() {
        Packet packet = new Packet(33);
        send(packet);
        WaitingShow.show();
        Debug.i("RoomHandler  reqReadyRoom");
    }

    public byte readyOption;
    public int readyRoleId;
    public String readyError;
    public boolean readyHandlerEnable;

    /**
     * The role id is read before the option is examined, so readyRoleId is set even on failure. On
     * success that member's state becomes 0, which resCancelRoom turns back to 1.
     */
    private void resReadyRoom(Packet packet) {
        WaitingShow.cancel();
        readyOption = packet.getOption();
        readyRoleId = packet.getId();
        if (readyOption == 0) {
            for (PlayerRoomInfo player : players) {
                if (player.id == readyRoleId) {
                    player.state = 0;
                }
            }
        } else if (readyOption == 1) {
            // Option 1 carries an error text that is shown straight away; readyError itself is not
            // filled.
            MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
        }
        readyHandlerEnable = true;
        Debug.i("RoomHandler  resReadyRoom  readyOption=" + readyOption + "  readyRoleId=", readyRoleId);
    }

    public boolean updateRoomEnable;
    public byte updateRoomOption;
    public String updateRoomError;

    /**
     * The sign byte selects the kind of update; the overload below appends a new room name after
     * it.
     */
    public void reqUpdateRoom(byte sign) {
        Packet packet = new Packet(21);
        packet.setOption(sign);
        send(packet);
    }

    public void reqUpdateRoom(byte sign, String newRoomName) {
        Packet packet = new Packet(21);
        packet.setOption(sign);
        packet.enter(newRoomName);
        send(packet);
    }

    /**
     * Uses command 39, the same number reqCancelMatchRoom sends; the name is the only body field.
     */
    public void reqChangeNameRoom(String newName) {
        Packet packet = new Packet(39); // 改名
        packet.enter(newName);
        send(packet);
    }

    /**
     * Option 0 reads a boolean into joinRoom.isCrater and option 1 reads a new room name. Other
     * options decode nothing but still raise updateRoomEnable.
     */
    private void resUpdateRoom(Packet packet) {
        updateRoomOption = packet.getOption();
        switch (updateRoomOption) {
            case 0:
                joinRoom.isCrater = packet.decodeBoolean();
                break;
            case 1:
                joinRoom.name = packet.decodeString();

                break;
        }
        updateRoomEnable = true;
        Debug.i("RoomHandler.updateRoom  option=" + updateRoomOption);
    }

    public void reqKickRoom(int roleId) {
        Packet packet = new Packet(17);
        packet.enter(roleId);
        send(packet);
    }

    public byte kickOption;
    public int kickRoleId;
    public String kickError;
    public boolean kickHandlerEnable;

    /**
     * On success, the member whose id matches the role id in the packet is dropped. The match is
     * kept and removed after the loop, because removing from an ArrayList inside its for-each loop
     * throws ConcurrentModificationException. If several entries share the id, only the last one
     * found is removed.
     */
    private void resKickRoom(Packet packet) {
        kickOption = packet.getOption();
        kickRoleId = packet.getId();
        if (kickOption == 0) {
            PlayerRoomInfo removePlayer = null;
            for (PlayerRoomInfo p : players) {
                if (p.id == kickRoleId) {
                    removePlayer = p;
                }
            }
            if (removePlayer != null) {
                players.remove(removePlayer);
            }
        }
        kickHandlerEnable = true;
        Debug.i("RoomHandler  resKickRoom  kickOption=" + kickOption);
    }

    /**
     * Sends the room model as the option and the seat index in the body. It clears setSeatEnable,
     * so a caller waiting on it sees true only once resSeatRoom has run.
     */
    public void reqSeatRoom(byte index) {
        WaitingShow.show();
        Packet packet = new Packet(19);
        packet.setOption(joinRoom.model);
        packet.enter(index);
        send(packet);
        Debug.i("RoomHandler  reqSeatRoom  index=" + index);
        setSeatEnable = false;
    }

    public byte setSeatOption;
    public byte setSeatPosition;
    public boolean setSeatOpen;
    public boolean setSeatEnable;

    /**
     * Option 1 means the seat at the given position is now open; any other option means closed.
     * The position byte is used directly as the seatStates index.
     */
    private void resSeatRoom(Packet packet) {
        WaitingShow.cancel();
        byte option = packet.getOption();
        setSeatPosition = packet.decodeByte();
        setSeatOpen = option == 1;
        joinRoom.seatStates[setSeatPosition] = setSeatOpen;
        setSeatEnable = true;
        Debug.i("RoomHandler  resSeatRoom  setSeatPosition=" + setSeatPosition, "  setSeatOpen=" + setSeatOpen);
    }

    /**
     * Has no body; its reply is handled under command 16 in parse.
     */
    public void reqQuitRoom() {
        Packet packet = new Packet(9);
        send(packet);
    }

    public byte quitOption;
    public int quitRoleId;
    public String quitError;
    public boolean quitHandlerEnable;

    /**
     * On success the body carries the room master's id after the quit, and it replaces
     * joinRoom.masterId. The leaving member is looked up by the packet id, the same value stored
     * in quitRoleId, and removed after the loop for the same reason as in resKickRoom.
     */
    private void resQuitRoom(Packet packet) {
        quitOption = packet.getOption();
        quitRoleId = packet.getId();
        if (quitOption == 0) {
            int realMasterId = packet.decodeInt();

            joinRoom.masterId = realMasterId;
            PlayerRoomInfo removePlayer = null;
            for (PlayerRoomInfo p : players) {
                if (p.id == packet.getId()) {
                    removePlayer = p;
                }
            }
            if (removePlayer != null) {
                players.remove(removePlayer);
            }
        }
        quitHandlerEnable = true;
        Debug.i(this.getClass().getSimpleName(), " resQuitRoom option=", quitOption, "  quitRoleId=", quitRoleId);
    }

    /**
     * Reads the new mode byte, then the option. It announces the change through a formatted string
     * resource, passing RoomInfo.getRoomMode(roomMode) as the format argument; roomError is not
     * filled.
     */
    private void resRoomModeChange(Packet packet) {
        roomMode = packet.decodeByte();
        roomModeChangeOption = packet.getOption();
        MessageManager.getInstance().addMessageItem(
                new MessageItemString(Strings.format(R.string.net_room1, RoomInfo
                        .getRoomMode(roomMode))));

        roomModeChangeEnable = true;
    }


    public byte searchRoomOption;
    public String searchRoomError;
    public boolean searchRoomEnable;

    /**
     * Only cancels the waiting indicator and shows the server's text. None of the searchRoom
     * fields are written, and no flag signals this reply.
     */
    private void resSearchRoom(Packet packet) {
        WaitingShow.cancel();
        MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
    }

    /**
     * The map id is always sent; the map level follows only when it is above zero.
     */
    public void reqSearchRoom(byte type, short mapId, short mapLv) {
        Packet packet = new Packet(41);
        packet.setOption(type);
        packet.enter(mapId);
        if (mapLv > 0) {
            packet.enter(mapLv);
        }
        send(packet);
    }

    public void reqCancelRoom() {
        Packet packet = new Packet(35);
        send(packet);
    }

    public byte cancelOption;
    public int cancelReadyRoleId;
    public String cancelError;
    public boolean cancelHandlerEnable;

    /**
     * Mirror of resReadyRoom: on option 0, the named member's state returns to 1.
     */
    private void resCancelRoom(Packet packet) {
        cancelOption = packet.getOption();
        cancelReadyRoleId = packet.getId();
        if (cancelOption == 0) {
            for (PlayerRoomInfo player : players) {
                if (player.id == cancelReadyRoleId) {
                    player.state = 1;
                }
            }
        }
        cancelHandlerEnable = true;
        Debug.i("RoomHandler  resCancelRoom  cancelOption=" + cancelOption);
    }

    public void reqInvitePlayer(int playerId) {
        Packet packet = new Packet(25);
        packet.enter(playerId);
        send(packet);
    }

    public byte invitePlayerOption;
    public String invitePlayerError;
    public boolean invitePlayerEnable;

    public boolean senderHandlerEnable;
    public byte senderOption;
    public int senderId;
    public int receiverId;
    public String inviteMsg;
    public short roomId;
    public InviteMsgVo inviteMV;

    /**
     * Builds an InviteMsgVo from the sender id in the packet id, then the sender name, room id and
     * mode. Mode 2 adds a difficulty byte and an int pass id. After init the message is queued in
     * InviteMessages and senderHandlerEnable is raised; the public senderId, roomId and inviteMsg
     * fields are not written here.
     */
    private void resGroupInvite(Packet packet) {
        senderOption = packet.getOption();
        inviteMV = new InviteMsgVo();
        inviteMV.senderId = packet.getId();
        inviteMV.senderName = packet.decodeString();
        inviteMV.roomId = packet.decodeShort();
        inviteMV.mode = packet.decodeByte();
        if (inviteMV.mode == 2) {
            inviteMV.dif = packet.decodeByte();
            inviteMV.passID = packet.decodeInt();
        }
        inviteMV.init();
        InviteMessage inviteMessage = new InviteMessage(inviteMV);
        InviteMessages.getInstance().addMsg(inviteMessage);
        senderHandlerEnable = true;
        Debug.i("RoomHandler.resGroupInvite  senderId" + inviteMV.senderId + "  , senderName=" + inviteMV.senderName,
                " mode=", inviteMV.mode);
    }

    /**
     * The room model goes in the option byte and the receiver's id in the body.
     */
    public void reqGroupInvite(int receiverId, byte roomModel) {
        Packet packet = new Packet(247);
        packet.setOption(roomModel);
        packet.enter(receiverId);
        send(packet);// 发送邀请
        Debug.i("RoomHandler.reqGroupInvite  invitedId" + receiverId + "  , model=" + roomModel);

    }

    public boolean resInvitedEnable;
    public boolean resSenderHandlerEnable;
    public byte resSenderOption;
    public byte resInvitedModel;
    public short resInvitedPassId;
    public byte resInvitedPassDif;
    public String resMessage;

    /**
     * Option 0 carries the model, and for model 2 a short pass id then a difficulty byte. That is
     * the reverse order, and a narrower pass id, than the int pass id read in resGroupInvite.
     * Option 1 carries a message; otherwise resMessage keeps its previous text, which the log line
     * then prints.
     */
    private void resGroupInviteBack(Packet packet) {
        resSenderOption = packet.getOption();
        if (resSenderOption == 0) {
            resInvitedModel = packet.decodeByte();
            if (resInvitedModel == 2) {
                resInvitedPassId = packet.decodeShort();
                resInvitedPassDif = packet.decodeByte();
                Debug.i("RoomHandler.resInvitedPassId" + resInvitedPassId + "  , resinvitedPassDif=" + resInvitedPassDif);
            }
        } else if (resSenderOption == 1) {
            resMessage = packet.decodeString();
        }
        Debug.i("RoomHandler.组队邀请反馈resMessage" + resMessage);
        resInvitedEnable = true;

    }

    /**
     * isAgree travels as the option byte, followed by the sender's id and the pass id as a short.
     */
    public void reqGroupInviteBack(int senderId, short passId, byte isAgree) {
        Packet packet = new Packet(249);
        packet.setOption(isAgree);
        packet.enter(senderId);
        packet.enter(passId);
        send(packet);// 发送邀请反馈
    }

    /**
     * These game fields are filled by resMatchRoom; the two lists are cleared and rebuilt on each
     * successful match.
     */
    public ArrayList<GamePlayerVo> gamePlayerInfos = new ArrayList<GamePlayerVo>();
    public ArrayList<ShaperDao> gameElements = new ArrayList<ShaperDao>();
    public GameFactor gameFactor;
    public short gameId;
    public boolean gameHoleMode;
    public String gameMapFileName;
    public short mapId;
    public String gameTask;
    public String gameTask2;
    public String mapIntro;
    public boolean gameCamera;
    public byte gameCameraCount;
    public short[] gameCameraX;
    public short[] gameCameraY;
    public byte gamePlayerCount;
    public short gameRoundCount;
    public byte itemCount;
    public String gameMapEffect;
    public String[] gameMapResNames;
    public String gameMapShowName;
    public boolean showWind;
    public String gameTip;

    public boolean matchHandlerEnable;
    public byte matchOption;
    public String matchError;

    /**
     * Option 2 asks to start with a chosen map index and player count; the overload below sends
     * option 0 with no body. Both put up the waiting indicator and clear the task list first.
     */
    public void reqStartRoom(short mapIndex, byte playerCount) {
        WaitingShow.show();
        Tasks.getInstance().clear();
        Packet packet = new Packet(37);
        packet.setOption((byte) 2);
        packet.enter(mapIndex);
        packet.enter(playerCount);
        send(packet);
        Debug.i("RoomHandler  reqStartRoom");
    }

    public void reqStartRoom() {
        WaitingShow.show();
        Tasks.getInstance().clear();
        Packet packet = new Packet(37);
        packet.setOption((byte) 0);
        send(packet);
    }

    /**
     * Successful data is read strictly in sequence: game and map ids, player records, map
     * elements, the GameFactor block, the hole flag, the map file name, a count-prefixed list of
     * resource names, the round count, two task strings, camera data, the hole-mode effect, then
     * the intro, wind flag, display name and tip. Reading any field out of order shifts every
     * later one.
     */
    private void resMatchRoom(Packet packet) {
        WaitingShow.cancel();
        matchOption = packet.getOption();
        if (matchOption == 0) {

            gamePlayerInfos.clear();
            gameElements.clear();

            gameId = packet.decodeShort();
            mapId = packet.decodeShort();

            gamePlayerCount = packet.decodeByte();
            for (int i = 0; i < gamePlayerCount; i++) {
                gamePlayerInfos.add(new GamePlayerVo(packet));
            }
            itemCount = packet.decodeByte();
            for (int i = 0; i < itemCount; i++) {
                gameElements.add(new ShaperDao(packet));
            }
            gameFactor = new GameFactor(packet);
            gameHoleMode = packet.decodeBoolean();
            gameMapFileName = packet.decodeString();

            // The count byte is decoded first and passed as the number of strings to read.
            gameMapResNames = packet.decodeStrings(packet.decodeByte());

            gameRoundCount = packet.decodeShort();

            gameTask = packet.decodeString();
            gameTask2 = packet.decodeString();

            gameCamera = packet.decodeBoolean();
            if (gameCamera) {
                gameCameraCount = packet.decodeByte();
                gameCameraX = new short[gameCameraCount];
                gameCameraY = new short[gameCameraCount];
                for (int i = 0; i < gameCameraCount; i++) {
                    gameCameraX[i] = packet.decodeShort();
                    gameCameraY[i] = packet.decodeShort();
                }
            } else {
                // 没有镜头数据时，取未隐藏玩家的位置作为镜头点
                gameCameraCount = gamePlayerCount;
                gameCameraX = new short[gameCameraCount];
                gameCameraY = new short[gameCameraCount];
                byte count = 0;
                for (int i = 0; i < gameCameraCount; i++) {
                    GamePlayerVo p = gamePlayerInfos.get(i);
                    if (!p.hide) {
                        gameCameraX[count] = p.x;
                        gameCameraY[count] = p.y;
                        count++;
                    }
                }
                gameCameraCount = count;
            }

            // The map effect string is present only in hole mode; otherwise gameMapEffect keeps
            // its value from an earlier game.
            if (gameHoleMode) {
                gameMapEffect = packet.decodeString();
            }

            mapIntro = packet.decodeString();
            showWind = packet.decodeBoolean();
            gameMapShowName = packet.decodeString();
            gameTip = packet.decodeString();
        } else {
            matchError = packet.decodeString();
        }
        matchHandlerEnable = true;
        Debug.i("RoomHandler  matchGame matchOption=" + matchOption);
    }

    /**
     * Clears the flag before sending, so it turns true only when the command 40 reply arrives;
     * that reply's body is not read.
     */
    public void reqCancelMatchRoom() {
        cancelMatchHandlerEnable = false;
        Packet packet = new Packet(39);
        send(packet);
    }

    private void resCancelMatchRoom(Packet packet) {

        cancelMatchHandlerEnable = true;
    }

    /**
     * Option 0 is success with no body; any other value carries an error string that is shown at
     * once.
     */
    private void resStartRoom(Packet packet) {
        WaitingShow.cancel();
        startOption = packet.getOption();
        if (startOption != 0) {
            startError = packet.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItemString(startError));
        }
        startHandlerEnable = true;
        Debug.i("RoomHandler  resStartRoom  startOption=" + startOption);
    }

    public boolean startHandlerEnable;
    public byte startOption;
    public String startError;
    public boolean cancelMatchHandlerEnable;
    public byte cancelMatchOption;
    public int cancelMatchRoleId;
    public String cancelMatchError;

    /**
     * The desired mode travels as the option byte with no body.
     */
    public void reqRoomModeChange(byte mode) {
        Packet packet = new Packet(49);
        packet.setOption(mode);
        send(packet);
    }

    public byte roomMode;
    public boolean roomModeChangeEnable;
    public byte roomModeChangeOption;
    public String roomError;

    public void reqRoleList() {
        Packet packet = new Packet(241);
        send(packet);
    }

    public byte ShowOption;
    public boolean showHandlerEnable;
    public ArrayList<RoleVo> roleVoList = new ArrayList<RoleVo>();

    /**
     * The option byte doubles as the number of RoleVo records that follow. The list is cleared
     * first, so zero or a negative value leaves it empty.
     */
    private void resRoleList(Packet packet) {
        ShowOption = packet.getOption();
        roleVoList.clear();
        if (ShowOption > 0) {
            for (int i = 0; i < ShowOption; i++) {
                RoleVo roleVo = new RoleVo(packet);
                roleVoList.add(roleVo);
            }

        }
        showHandlerEnable = true;
    }

    @Override
    public void parse(Packet packet) {
        // Only the low eight bits of the type select the command: a type of 0x1F8 masks to 0xF8,
        // which is 248, and goes to resGroupInvite. Unknown commands are ignored.
        short command = (short) (packet.getType() & 0x0FF);
        switch (command) {
            case 8:
                resJoinRoom(packet);
                break;
            case 24:
                resRoomList(packet);
                break;
            case 2:
                resCreateRoom(packet);
                break;
            case 34:
                resReadyRoom(packet);
                break;
            case 22:
                resUpdateRoom(packet);
                break;
            case 20:
                resSeatRoom(packet);
                break;
            case 16:
                resQuitRoom(packet);
                break;
            case 52:
                resRoomModeChange(packet);
                break;
            case 38:
                resStartRoom(packet);
                break;
            case 18:
                resKickRoom(packet);
                break;
            case 48:
                resSearchRoom(packet);
                break;
            case 36:
                resCancelRoom(packet);
                break;
            case 248:
                resGroupInvite(packet);
                break;
            case 250:
                resGroupInviteBack(packet);
                break;
            case 4:
                resMatchRoom(packet);
                break;
            case 40:
                resCancelMatchRoom(packet);
                break;
            case 50:
                resAskChangeRoomMode(packet);
                break;
            case 242:
                resRoleList(packet);
                break;

            default:
                break;
        }
    }

}
