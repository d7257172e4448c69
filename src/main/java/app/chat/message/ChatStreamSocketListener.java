/*
 * Runs a streamed question-and-answer exchange over an OkHttp WebSocket and reports its progress
 * as RxJava events. ask stores the question and last time, opens the socket and returns an
 * Observable that captures the emitter on subscription; the socket callbacks then push events
 * through it. onMessage uses messageCount as its state: frame 1 is the replier's info, and frame 2
 * is either the NoTimes reply or the start of an answer. Later object frames are answer pieces,
 * and a JSON array frame is the end. On success, frame 1 emits GetUserInfo and keeps the replier's
 * info only in chatRecord.
 */
package app.chat.message;

import com.galbevio.kbdao.chat.gpt.AIEvent_User;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import app.common.UserSession;
import app.ai.model.AiResult;
import app.network.api.ServerAddress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChatStreamSocketListener extends WebSocketListener {

    public String question;
    public WebSocket socket;
    /**
     * Filled once in the constructor, so every ask on this instance targets the socket path for
     * the member id present at construction.
     */
    public String memberId;
    public ChatMessage answerMessage;

    public String lastTime;
    public ChatMessage questionMessage;
    public int messageCount = 0;
    /**
     * Assigned only when the Observable returned by ask is subscribed, and used by every callback
     * that reports an event.
     */
    public ObservableEmitter<AIEvent_User.DataType> emitter;

    public ChatStreamSocketListener() {
        memberId = UserSession.getInstance().getUser().memberId;
    }

    /**
     * With zero read and connect timeouts, a slow stream is never timed out. A ping goes out every
     * 10 seconds, and failed connections are not retried.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build();

    public void close() {
        socket.cancel();
    }

    /**
     * Cancels any earlier socket first, because both connections would deliver frames to this same
     * listener and its single messageCount.
     */
    public final void connect(String url) {
        if (socket != null) socket.cancel();
        Request request = new Request.Builder().url(url).build();
        socket = httpClient.newWebSocket(request, this);
    }

    public AiResult.ChatReply chatRecord;

    /**
     * The only place the replier's name, avatar and reformatted createTime are exposed, since
     * answerMessage never receives them here.
     */
    public AiResult.ChatReply getChatRecord() {
        return chatRecord;
    }

    /**
     * Frames are handled on OkHttp's thread; observeOn delivers the emitted events on the Android
     * main thread.
     */
    public Observable<AIEvent_User.DataType> ask(String question, String lastTime) {
        this.question = question;
        this.lastTime = lastTime;
        connect(ServerAddress.of("http://203.0.113.10:9100/websocket/" + memberId));
        return Observable.create((ObservableOnSubscribe<AIEvent_User.DataType>) e -> emitter = e)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Marks the answer finished and emits SendOver, then completes the stream before cancelling
     * the socket, so subscribers see the final state first.
     */
    public final void complete() {
        answerMessage.setFinished(true);
        answerMessage.setContentType(1);
        emitter.onNext(AIEvent_User.DataType.SendOver);
        emitter.onComplete();
        {
            close();
        }
    }

    /**
     * Accepts frame 1 only if it is a JSON object with code 0. Its data becomes chatRecord, and
     * createTime, a string of epoch milliseconds, is reformatted to minute precision before
     * GetUserInfo is emitted. Otherwise it emits SendError and cancels and nulls the socket, so
     * onMessage does not send the question.
     */
    public final void handleFirstResponse(String text, JsonElement parent) {
        if (parent.isJsonObject()) {
            Type resultType = new TypeToken<AiResult<AiResult.ChatReply>>() {
            }.getType();
            AiResult<AiResult.ChatReply> result = new Gson().fromJson(text, resultType);
            if (result.getCode() == 0) {
                chatRecord = result.getData();
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(chatRecord.getCreateTime())));
                chatRecord.setCreateTime(time);
                emitter.onNext(AIEvent_User.DataType.GetUserInfo);
            } else {
                XLog.i("第一条数据异常");
                emitter.onNext(AIEvent_User.DataType.SendError);
                socket.cancel();
                socket = null;
            }
        } else {
            XLog.i("第一条数据异常");
            emitter.onNext(AIEvent_User.DataType.SendError);
            socket.cancel();
            socket = null;
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        XLog.i("onMessage onClosed：");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        XLog.enableThreadInfo().i("onMessage onFailure:" + t.getMessage());
        emitter.onNext(AIEvent_User.DataType.SendError);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        XLog.i("onMessage text：");
        XLog.i(text);
        XLog.json(text);
        messageCount++;
        Gson jsonUtil = new Gson();
        JsonElement parent = new JsonParser().parse(text);
        if (messageCount == 1) {
            handleFirstResponse(text, parent);
            //首次发送问题
            if (socket != null) {
                socket.send(question);
                XLog.i("发送了：" + question);
            }
        } else if (messageCount == 2) {
            //修改答题者信息
            if (text.equals("{\"msg\":\"你好,同学,您的10次AI实时答疑次数已经用完,开通VIP后,可享无限次提问\",\"code\":0}")
                    || text.equals("{\"msg\":\"你好,同学,您的20次AI实时答疑次数已经用完,开通VIP后,可享无限次提问\",\"code\":0}")) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                questionMessage = new ChatMessage();
                questionMessage.setSender(0);
                questionMessage.setContentType(0);
                questionMessage.setFinished(true);
                questionMessage.setLastCreateTime(lastTime);
                questionMessage.setContent(question);
                questionMessage.setCreateTime(time);

                // Built complete from this frame's msg field, and the stream completes straight
                // after NoTimes.
                answerMessage = new ChatMessage();
                answerMessage.setContentType(1);
                answerMessage.setCreateTime(time);
                answerMessage.setLastCreateTime(lastTime);
                answerMessage.setAvatar(ServerAddress.of("http://203.0.113.10:9100") + chatRecord.avatar);
                answerMessage.setUserName(chatRecord.getName());
                answerMessage.setSender(1);
                answerMessage.setFinished(true);
                AiResult result = jsonUtil.fromJson(text, AiResult.class);
                answerMessage.setContent(result.msg);
                emitter.onNext(AIEvent_User.DataType.NoTimes);
                emitter.onComplete();
            } else {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                questionMessage = new ChatMessage();
                questionMessage.setSender(0);
                questionMessage.setContentType(0);
                questionMessage.setFinished(true);
                questionMessage.setLastCreateTime(lastTime);
                questionMessage.setContent(question);
                questionMessage.setCreateTime(time);

                // Starts unfinished with null content; unlike the NoTimes path, it gets no avatar
                // or user name, which stay in chatRecord.
                answerMessage = new ChatMessage();
                answerMessage.setFinished(false);
                //答案类型
                answerMessage.setContentType(1);
                //时间复用下
                answerMessage.setCreateTime(time);
                answerMessage.setLastCreateTime(lastTime);
                answerMessage.setSender(1);

                //发送问题成功 准备接收数据
                emitter.onNext(AIEvent_User.DataType.SendOK);
            }

        } else if (parent.isJsonArray()) {
            // A JSON array frame marks the end; its elements are not read.
            complete();
        } else {
            //开始解析结果
            AiResult.ChatReply data = jsonUtil.fromJson(text, AiResult.ChatReply.class);
            // Content starts as null, and concatenating would give "null" plus the first piece, so
            // frame 3 resets it to empty. For example, pieces "He" and "llo" then yield "Hello".
            if (messageCount == 3) {
                answerMessage.setContent("");
            }
            answerMessage.setContent(answerMessage.getContent() + data.getContent());
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        XLog.enableThreadInfo().i("open：" + response);
        // onOpen always precedes the frames of its connection, so this reset makes frame numbering
        // restart at 1 after every connect.
        messageCount = 0;
    }
}
