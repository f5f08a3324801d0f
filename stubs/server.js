// Stand-in for the app's REST backend API (the PHP endpoints data/ZappGoApi.kt names), which cannot
// be had here. Plain Node.js, no packages. Start: node stubs/server.js [--port N]  (default 8089,
// 127.0.0.1); the app's base URL is http://127.0.0.1:8089/api/. State lives in memory, seeded at
// every start from stubs/seed.json. The token from login/register/OTP verify is sent by the app as
// "Authorization: Bearer <token>"; calls that need a user answer 401 {success:false,message} without it.
// Payment: a verify only marks paid when razorpay_signature is the hex HMAC-SHA256 of
// "<razorpay_order_id>|<razorpay_payment_id>" keyed with env ZAPPGO_GATEWAY_SECRET (default: random
// per start, printed nowhere), so only a test that plays the gateway can sign.
//
// Every JSON envelope carries success and status (same boolean) and message. Shapes served for the
// types data/ adds (snake_case keys):
//   ApiResponse<T>        {success,status,message,data?}  (reviews/add.php: data = the saved ReviewDto)
//   UserData              {id,name,phone,email,gender,image,avatar,phone_verified:0|1,wallet_balance,created_at}
//   FlashDealsResponse    {success,status,message,data:{items:[ProductDto + flash_deal_id,flash_end_at]}}
//                         (query status: today (default) | upcoming | expired)
//                         (selling_price = flash price, original_selling_price = normal price)
//   AddressSaveRequest    {name,phone,address_line,landmark?,city,state,pincode,type,latitude?,longitude?}
//   VerifyPaymentRequest  {order_id?,razorpay_order_id?,razorpay_payment_id?,razorpay_signature?}
//   VerifyPaymentResponse {success,status,message,data:{order_id,gateway_order_id,payment_id,
//                          payment_status:"paid"|"unpaid",amount,wallet_balance?}}
//   CreateOrderData       {order_id:String (order number),order_number,id:Int,total_amount,payment_status}
//                         (CreateOrderResponse also gets top-level order_id:Int and order_number)
//   DealData              {item:DealDto}
//   OrdersListData        {orders:[OrderListItem]}
//   OrderDetailData       {order:OrderDetail,items:[OrderDetailItem],status_history:[OrderStatusHistoryItem]}
//   OrderDetail           {id,order_number,status,order_status,payment_method,payment_status,subtotal,
//                          delivery_charge,total_amount,address,delivery_address (String, or for pro orders
//                          the object {pickup,pickup_lat,pickup_lng,drop,drop_lat,drop_lng,item_type,
//                          item_desc,service_tier,distance_km}),delivery_type,delivery_date,delivery_slot,
//                          notes,latitude,longitude,store_id,store_name,delivery_otp,item_count,created_at,
//                          is_pro,item_desc,pickup_address,drop_address,partner_id,partner_name,
//                          partner_phone,partner_vehicle,partner_lat,partner_lng}
//   OrderDetailItem       {id,order_id,product_id,variant_id,product_name,variant_name,product_image,
//                          quantity,price,total,is_reviewed}
//   OrderStatusHistoryItem {status,notes,created_at}  (dropped items: "Item removed: X | Reason: Y |
//                          Price deducted: 45.00")
//   ReviewDto             {id,product_id,order_id,user_id,user_name,rating,review_text,created_at}
//   ReviewListData        {reviews:[ReviewDto],avg_rating:"4.50",total,page,limit,total_pages}
//   WalletHistoryData     {balance,transactions:[{amount:"500.00",type:"credit"|"debit",description,created_at}]}
'use strict';
const http = require('http'), crypto = require('crypto'), zlib = require('zlib'), fs = require('fs'), path = require('path');

const portArg = process.argv.indexOf('--port');
const PORT = portArg > 0 ? Number(process.argv[portArg + 1]) : 8089;
const SECRET = process.env.ZAPPGO_GATEWAY_SECRET || crypto.randomBytes(32).toString('hex');
// Seconds between the store staff's steps of a grocery order (placed -> confirmed -> out_for_delivery
// -> delivered), counted from the order's creation; a rider is assigned when it goes out for delivery.
const STEP_MS = 1000 * (Number(process.env.ZAPPGO_ORDER_STEP_SECONDS) > 0 ? Number(process.env.ZAPPGO_ORDER_STEP_SECONDS) : 300);
const KEY_ID = 'rzp_test_' + crypto.createHash('sha256').update('key:' + SECRET).digest('hex').slice(0, 14);
const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));

// ---------- helpers ----------
const hex = n => crypto.randomBytes(n).toString('hex');
const money = x => Math.round(x * 100) / 100;
const pad = n => String(n).padStart(2, '0');
const stamp = (d = new Date()) =>
  `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
const parseStamp = s => new Date(String(s).replace(' ', 'T')).getTime();
const activeNow = x => (!x.start_at || parseStamp(x.start_at) <= Date.now()) && (!x.end_at || Date.now() <= parseStamp(x.end_at));
const hashPass = (pw, salt = hex(16)) => salt + ':' + crypto.scryptSync(String(pw), salt, 32).toString('hex');
const checkPass = (pw, stored) => {
  const [salt, h] = stored.split(':');
  return crypto.timingSafeEqual(Buffer.from(h, 'hex'), crypto.scryptSync(String(pw), salt, 32));
};
function km(lat1, lng1, lat2, lng2) {
  const r = d => d * Math.PI / 180, a = Math.sin(r(lat2 - lat1) / 2) ** 2 +
    Math.cos(r(lat1)) * Math.cos(r(lat2)) * Math.sin(r(lng2 - lng1) / 2) ** 2;
  return 6371 * 2 * Math.asin(Math.sqrt(a));
}
class Fail extends Error { constructor(code, message) { super(message); this.code = code; } }
const fail = (code, message) => { throw new Fail(code, message); };
const ok = (data, message = 'OK', extra = {}) => ({ success: true, status: true, message, ...(data === undefined ? {} : { data }), ...extra });
const no = (message, extra = {}) => ({ success: false, status: false, message, ...extra });
const int = v => (v === undefined || v === null || v === '' || !Number.isInteger(Number(v))) ? null : Number(v);
const num = v => (v === undefined || v === null || v === '' || !Number.isFinite(Number(v))) ? null : Number(v);
function need(o, ...keys) {
  for (const k of keys) if (o[k] === undefined || o[k] === null || String(o[k]).trim() === '') fail(400, `${k} is required`);
}
const phoneOk = p => /^\d{10}$/.test(String(p));

// ---------- state ----------
const db = {
  stores: seed.stores, categories: seed.categories, products: seed.products, sliders: seed.home_sliders,
  deals: seed.deals, flash: seed.flash_deals, partners: seed.partners, pricing: seed.delivery_pricing,
  users: [], tokens: new Map(), otps: new Map(), verified: new Map(), lastOtp: '',
  orders: [], reviews: [], sessions: [], calls: [], seq: { user: 0, address: 0, order: 0, item: 0, review: 0 },
};
const newUser = u => {
  const user = { id: ++db.seq.user, name: u.name, phone: String(u.phone), email: u.email || '', gender: u.gender || '',
    pass: hashPass(u.password), image: null, phone_verified: u.phone_verified ? 1 : 0, wallet_balance: 0,
    created_at: stamp(), addresses: [], wishlist: [], cart: [], wallet: [] };
  db.users.push(user);
  return user;
};
seed.users.forEach(newUser);

const catById = id => db.categories.find(c => c.id === id);
const productById = id => db.products.find(p => p.id === id);
const variantsOf = p => p.variants || [];
const defaultVariant = p => variantsOf(p).find(v => v.is_default) || variantsOf(p)[0] || null;
const stockOf = (p, v) => v ? v.stock : variantsOf(p).length ? variantsOf(p).reduce((s, x) => s + x.stock, 0) : p.stock;
// A line may carry a variant id where the product id belongs; variant ids are unique across the
// catalogue, so both resolve. An order line names only the parent product and its unit price, so
// without a variant id the variant whose price matches is taken, else the default one.
function resolveItem(productId, variantId, price) {
  let p = productById(productId), v = null;
  if (!p) for (const q of db.products) { const f = variantsOf(q).find(x => x.id === productId); if (f) { p = q; v = f; } }
  if (p && variantId != null) { v = variantsOf(p).find(x => x.id === variantId) || fail(400, `Variant ${variantId} is not a variant of product ${p.id}`); }
  if (p && !v && variantsOf(p).length) v = variantsOf(p).find(x => price != null && Math.abs(x.selling_price - price) < 0.005) || defaultVariant(p);
  return p ? { p, v } : null;
}
const userByToken = req => {
  const m = /^Bearer\s+(\S+)$/i.exec(req.headers.authorization || '');
  const id = m && db.tokens.get(m[1]);
  return id ? db.users.find(u => u.id === id) : null;
};
const issueToken = user => { const t = hex(24); db.tokens.set(t, user.id); return t; };
const userOut = u => ({ id: u.id, name: u.name, phone: u.phone, email: u.email, gender: u.gender, image: u.image, avatar: u.image,
  phone_verified: u.phone_verified, wallet_balance: money(u.wallet_balance), created_at: u.created_at });
const walletTx = (u, amount, type, description) =>
  u.wallet.push({ amount: money(amount).toFixed(2), type, description, created_at: stamp() });

// ---------- catalogue output ----------
const catOut = c => ({ id: c.id, name: c.name, slug: c.slug, image: c.image, icon: c.icon || null, parent_id: c.parent_id ?? null,
  description: c.description || null, status: 'active', display_order: c.sort_order, sort_order: c.sort_order });
const variantOut = (p, v, i) => ({ id: v.id, product_id: p.id, variant_name: v.name, variant_size: v.size, size: v.size,
  color: v.color || null, mrp: v.mrp, selling_price: v.selling_price, stock_quantity: v.stock, unit: v.unit || p.unit,
  is_default: v === defaultVariant(p) ? 1 : 0, display_order: i + 1, status: 'active' });
function productOut(p, user) {
  const cat = catById(p.category_id), dv = defaultVariant(p), vs = variantsOf(p);
  const rs = db.reviews.filter(r => r.product_id === p.id);
  const mine = user && rs.find(r => r.user_id === user.id);
  const eligible = user && db.orders.filter(o => o.user_id === user.id && o.status !== 'cancelled' && o.items.some(i => i.product_id === p.id)).pop();
  return {
    id: p.id, name: p.name, brand: p.brand, description: p.description,
    mrp: dv ? dv.mrp : p.mrp, selling_price: dv ? dv.selling_price : p.selling_price,
    quantity: p.quantity ?? null, unit: p.unit, display_label: dv ? dv.size : `${p.quantity} ${p.unit}`,
    image: p.image, primary_image: p.image, images: [p.image],
    category_id: p.category_id, category_name: cat && cat.name, category_slug: cat && cat.slug,
    variant_count: vs.length, has_variants: vs.length ? 1 : 0,
    default_variant_id: dv && dv.id, default_variant_name: dv && dv.name, default_variant_size: dv && dv.size,
    default_variant_mrp: dv && dv.mrp, default_variant_selling_price: dv && dv.selling_price,
    variants: vs.map((v, i) => variantOut(p, v, i)), stock_quantity: stockOf(p), store_ids: p.store_ids,
    is_wishlisted: !!user && user.wishlist.includes(p.id),
    avg_rating: (rs.length ? rs.reduce((s, r) => s + r.rating, 0) / rs.length : 0).toFixed(2), review_count: rs.length,
    can_review: !!eligible && !mine, eligible_order_id: eligible ? eligible.id : null, user_review: mine ? reviewOut(mine) : null,
  };
}
function dealOut(d, user) {
  const products = d.products.map(dp => {
    const p = productById(dp.product_id), o = { ...productOut(p, user), role: dp.role };
    if (dp.deal_price != null) Object.assign(o, { original_selling_price: o.selling_price, selling_price: dp.deal_price });
    return o;
  });
  return { id: d.id, title: d.title, description: d.description || null, deal_type: d.deal_type, fixed_price: d.fixed_price ?? null,
    min_cart_amount: d.min_cart_amount ?? null, start_at: d.start_at, end_at: d.end_at, sort_order: d.sort_order,
    banner_image: d.banner_image || null, products };
}
const activeDeals = () => db.deals.filter(activeNow).sort((a, b) => a.sort_order - b.sort_order);
const reviewOut = r => ({ id: r.id, product_id: r.product_id, order_id: r.order_id, user_id: r.user_id, user_name: r.user_name,
  rating: r.rating, review_text: r.review_text, created_at: r.created_at });

// Prices the catalogue allows for one order line: the normal price, an active flash price, a deal
// price; a conditional deal's fixed price only for one unit when the rest of the order reaches its
// minimum. The price the app sent is kept when it is one of these, else the normal price applies.
function unitPrice(p, v, sent, qty, restSubtotal) {
  const base = v ? v.selling_price : p.selling_price, allowed = [base];
  if (!v) db.flash.filter(f => f.product_id === p.id && activeNow(f)).forEach(f => allowed.push(f.flash_price));
  for (const d of activeDeals()) {
    const dp = d.products.find(x => x.product_id === p.id && x.role === 'reward');
    if (!dp) continue;
    if (dp.deal_price != null) allowed.push(dp.deal_price);
    if (d.deal_type === 'conditional_fixed_price' && qty === 1 && restSubtotal >= (d.min_cart_amount || 0)) allowed.push(d.fixed_price);
  }
  return allowed.find(a => sent != null && Math.abs(a - sent) < 0.005) ?? base;
}
const isConditionalReward = p => activeDeals().some(d => d.deal_type === 'conditional_fixed_price' &&
  d.products.some(x => x.product_id === p.id && x.role === 'reward'));

// ---------- orders ----------
const findOrder = (user, ref) => db.orders.find(o => o.user_id === user.id && (String(o.id) === String(ref) || o.order_number === String(ref)));
const orderNumber = (prefix, id) => { const d = new Date(); return `${prefix}${String(d.getFullYear()).slice(2)}${pad(d.getMonth() + 1)}${pad(d.getDate())}${String(id).padStart(4, '0')}`; };
const itemCount = o => o.items.reduce((s, i) => s + i.quantity, 0);
const history = (o, status, notes) => o.history.push({ status, notes, created_at: stamp() });
const STEPS = ['placed', 'confirmed', 'out_for_delivery', 'delivered'];
// Moves a grocery order on to the step its age has reached, with a history entry per step.
function advance(o) {
  let at = STEPS.indexOf(o.status);
  if (o.is_pro || at < 0) return o;
  const due = Math.min(STEPS.length - 1, Math.floor((Date.now() - o.created_ms) / STEP_MS));
  while (at < due) {
    o.status = STEPS[++at];
    if (o.status === 'out_for_delivery') o.partner_id = db.partners[o.id % db.partners.length].id;
    history(o, o.status, { confirmed: 'Order confirmed by the store', out_for_delivery: 'Out for delivery',
      delivered: 'Order delivered' }[o.status]);
  }
  return o;
}
function payFromWallet(user, amount, what) {
  if (user.wallet_balance + 1e-9 < amount) return false;
  user.wallet_balance = money(user.wallet_balance - amount);
  walletTx(user, amount, 'debit', what);
  return true;
}
const orderListOut = o => advance(o) && ({ id: o.id, order_number: o.order_number, status: o.status, total_amount: o.total_amount, created_at: o.created_at,
  payment_method: o.payment_method, payment_status: o.payment_status, item_count: itemCount(o), items_count: itemCount(o),
  delivery_otp: o.delivery_otp, product_images: [...new Set(o.items.map(i => i.product_image))].slice(0, 4) });
function orderDetailOut(o, user) {
  advance(o);
  const partner = o.partner_id ? db.partners.find(x => x.id === o.partner_id) : null, store = db.stores.find(s => s.id === o.store_id);
  const order = { id: o.id, order_number: o.order_number, status: o.status, order_status: o.status, payment_method: o.payment_method,
    payment_status: o.payment_status, subtotal: o.subtotal, delivery_charge: o.delivery_charge, total_amount: o.total_amount,
    address: o.address, delivery_address: o.is_pro ? o.trip : o.address, delivery_type: o.delivery_type || null,
    delivery_date: o.delivery_date || null, delivery_slot: o.delivery_slot || null, notes: o.notes || null,
    latitude: o.latitude ?? null, longitude: o.longitude ?? null, store_id: o.store_id ?? null, store_name: store ? store.name : null,
    delivery_otp: o.delivery_otp, item_count: itemCount(o), created_at: o.created_at, is_pro: o.is_pro,
    item_desc: o.item_desc || null, pickup_address: o.pickup_address || null, drop_address: o.drop_address || null,
    partner_id: partner && partner.id, partner_name: partner && partner.name, partner_phone: partner && partner.phone,
    partner_vehicle: partner && partner.vehicle, partner_lat: partner && partner.latitude, partner_lng: partner && partner.longitude };
  const items = o.items.map(i => ({ ...i, is_reviewed: db.reviews.some(r => r.user_id === user.id && r.product_id === i.product_id) }));
  return { order, items, status_history: o.history };
}
function createOrder(user, b) {
  if (!Array.isArray(b.items) || !b.items.length) fail(400, 'items are required');
  need(b, 'address', 'payment_method');
  const storeId = int(b.store_id), lines = [], removed = [];
  let sentSubtotal = 0;
  for (const it of b.items) {
    const qty = int(it.quantity), sent = num(it.price), r = resolveItem(int(it.product_id), int(it.variant_id), sent);
    if (!r) fail(400, `Unknown product ${it.product_id}`);
    if (!(qty > 0)) fail(400, `Invalid quantity for product ${it.product_id}`);
    sentSubtotal += (sent || 0) * qty;
    const name = r.v ? `${r.p.name} (${r.v.size})` : r.p.name, stock = stockOf(r.p, r.v);
    const reason = storeId && !r.p.store_ids.includes(storeId) ? 'Not available at this store'
      : stock < qty ? (stock > 0 ? `Only ${stock} left` : 'Out of stock') : null;
    (reason ? removed : lines).push({ ...r, qty, sent, name, reason });
  }
  const rest = lines.filter(l => !isConditionalReward(l.p)).reduce((s, l) => s + (l.v ? l.v.selling_price : l.p.selling_price) * l.qty, 0);
  lines.forEach(l => { l.price = unitPrice(l.p, l.v, l.sent, l.qty, rest); });
  if (!lines.length) fail(400, 'None of the items are available: ' + removed.map(l => `${l.name} (${l.reason})`).join(', '));
  const subtotal = money(lines.reduce((s, l) => s + l.price * l.qty, 0));
  // Fees the app added on top of its item prices (delivery, instant charge) are kept as delivery_charge.
  const deliveryCharge = money(Math.max(0, (num(b.total_amount) ?? sentSubtotal) - sentSubtotal));
  const o = { id: ++db.seq.order, user_id: user.id, is_pro: false, status: 'placed', payment_method: String(b.payment_method),
    payment_status: 'pending', subtotal, delivery_charge: deliveryCharge, total_amount: money(subtotal + deliveryCharge),
    address: String(b.address), delivery_type: b.delivery_type || 'scheduled', delivery_date: b.delivery_date, delivery_slot: b.delivery_slot,
    notes: b.notes, latitude: num(b.latitude), longitude: num(b.longitude), store_id: storeId,
    delivery_otp: String(crypto.randomInt(1000, 10000)), created_at: stamp(), created_ms: Date.now(), history: [] };
  o.order_number = orderNumber('ZG', o.id);
  if (o.payment_method.toLowerCase() === 'wallet') {
    if (!payFromWallet(user, o.total_amount, `Order ${o.order_number}`)) { db.seq.order--; return no('Insufficient wallet balance'); }
    o.payment_status = 'paid';
  }
  o.items = lines.map(l => {
    if (l.v) l.v.stock -= l.qty; else l.p.stock -= l.qty;
    return { id: ++db.seq.item, order_id: o.id, product_id: l.p.id, variant_id: l.v ? l.v.id : null, product_name: l.p.name,
      variant_name: l.v ? l.v.size : null, product_image: l.p.image, quantity: l.qty, price: l.price, total: money(l.price * l.qty) };
  });
  history(o, 'placed', 'Order placed');
  removed.forEach(l => history(o, 'item_removed',
    `Item removed: ${l.name} | Reason: ${l.reason} | Price deducted: ${((l.sent ?? 0) * l.qty).toFixed(2)}`));
  if (o.payment_status === 'paid') history(o, 'payment_received', `Paid ${o.total_amount.toFixed(2)} from wallet`);
  db.orders.push(o);
  user.cart = [];
  return ok({ order_id: o.order_number, order_number: o.order_number, id: o.id, total_amount: o.total_amount, payment_status: o.payment_status },
    removed.length ? `Order placed; ${removed.length} item(s) removed` : 'Order placed successfully', { order_id: o.id, order_number: o.order_number });
}
function createProOrder(user, b) {
  need(b, 'pickup_address', 'drop_address', 'total_amount');
  const fare = num(b.total_amount);
  if (!(fare > 0)) fail(400, 'total_amount must be positive');
  let trip = {};
  try { trip = JSON.parse(b.address_json || '{}'); } catch (_) { /* not JSON: keep the plain addresses */ }
  trip = { pickup: trip.pickup ?? b.pickup_address, pickup_lat: num(trip.pickup_lat), pickup_lng: num(trip.pickup_lng),
    drop: trip.drop ?? b.drop_address, drop_lat: num(trip.drop_lat), drop_lng: num(trip.drop_lng), item_type: trip.item_type ?? null,
    item_desc: trip.item_desc ?? b.item_desc ?? null, service_tier: trip.service_tier ?? null, distance_km: num(trip.distance_km) };
  // The partner with the fewest open trips, nearest to the pickup point among equals; partners take
  // pickups within 50 km only, so a trip elsewhere waits unassigned ('placed').
  const open = p => db.orders.filter(o => o.partner_id === p.id && !['delivered', 'cancelled'].includes(o.status)).length;
  const dist = p => trip.pickup_lat == null || trip.pickup_lng == null ? 0 : km(trip.pickup_lat, trip.pickup_lng, p.latitude, p.longitude);
  const partner = db.partners.filter(p => dist(p) <= 50).sort((a, c) => open(a) - open(c) || dist(a) - dist(c))[0];
  const method = String(b.payment_method || 'cod');
  const o = { id: ++db.seq.order, user_id: user.id, is_pro: true, status: partner ? 'assigned' : 'placed', payment_method: method, payment_status: 'pending',
    subtotal: money(fare), delivery_charge: 0, total_amount: money(fare), address: String(b.drop_address), trip,
    pickup_address: String(b.pickup_address), drop_address: String(b.drop_address), item_desc: b.item_desc || null,
    partner_id: partner ? partner.id : null, delivery_otp: String(crypto.randomInt(1000, 10000)), created_at: stamp(), items: [], history: [] };
  o.order_number = orderNumber('ZGP', o.id);
  if (method.toLowerCase() === 'wallet') {
    if (!payFromWallet(user, o.total_amount, `Pro order ${o.order_number}`)) { db.seq.order--; return no('Insufficient wallet balance'); }
    o.payment_status = 'paid';
  }
  history(o, 'placed', 'Pro order booked');
  if (partner) history(o, 'assigned', `Partner ${partner.name} assigned`);
  db.orders.push(o);
  return ok({ order_id: o.order_number, db_id: o.id, fare: o.total_amount, partner_id: partner ? partner.id : null }, 'Pro order booked');
}

// ---------- payments ----------
function sessionData(s, base) {
  const page = `${base}payment/page.php?session=${s.id}`;
  return { payment_session_id: s.id, order_id: s.merchant_order_id, amount: s.amount, gateway: s.gateway, environment: s.environment,
    cashfree_order_id: s.gateway === 'cashfree' ? s.gateway_order_id : null, razorpay_order_id: s.gateway === 'razorpay' ? s.gateway_order_id : null,
    key_id: s.gateway === 'razorpay' ? KEY_ID : null, payment_link: page, payment_page_url: page };
}
function createPaymentSession(user, b, base) {
  need(b, 'order_id');
  const ref = String(b.order_id);
  let amount, order = null;
  if (ref.startsWith('WALLET_')) {
    amount = num(b.amount);
    if (!(amount > 0)) fail(400, 'amount must be positive');
  } else {
    order = findOrder(user, ref) || fail(404, 'Order not found');
    if (order.payment_status === 'paid') fail(400, 'Order already paid');
    amount = order.total_amount;
  }
  const s = { id: 'session_' + hex(16), gateway_order_id: 'order_' + hex(7), merchant_order_id: ref, user_id: user.id,
    order_id: order && order.id, amount: money(amount), gateway: String(b.gateway || 'razorpay').toLowerCase(),
    environment: b.environment || 'sandbox', return_url: b.return_url || null, status: 'created', payment_id: null };
  db.sessions.push(s);
  return ok(sessionData(s, base), 'Payment session created');
}
function verifyPayment(user, b) {
  const order = b.order_id != null && findOrder(user, b.order_id);
  const s = db.sessions.filter(x => x.user_id === user.id && (b.razorpay_order_id ? x.gateway_order_id === b.razorpay_order_id
    : x.merchant_order_id === String(b.order_id) || (order && x.order_id === order.id))).pop();
  if (!s) fail(404, 'Payment session not found');
  const out = () => ({ order_id: s.merchant_order_id, gateway_order_id: s.gateway_order_id, payment_id: s.payment_id,
    payment_status: s.status === 'paid' ? 'paid' : 'unpaid', amount: s.amount, ...(s.order_id ? {} : { wallet_balance: money(user.wallet_balance) }) });
  if (s.status === 'paid') return ok(out(), 'Payment already verified');
  const pid = b.razorpay_payment_id, sig = String(b.razorpay_signature || '');
  const want = crypto.createHmac('sha256', SECRET).update(`${s.gateway_order_id}|${pid}`).digest('hex');
  if (!pid || sig.length !== want.length || !crypto.timingSafeEqual(Buffer.from(sig), Buffer.from(want))) {
    return no('Payment not verified', { data: out() });
  }
  s.status = 'paid';
  s.payment_id = String(pid);
  if (s.order_id) {
    const o = db.orders.find(x => x.id === s.order_id);
    o.payment_status = 'paid';
    o.payment_id = s.payment_id;
    history(o, 'payment_received', `Payment of ${s.amount.toFixed(2)} received (${s.payment_id})`);
  } else {
    user.wallet_balance = money(user.wallet_balance + s.amount);
    walletTx(user, s.amount, 'credit', `Wallet top-up (${s.payment_id})`);
  }
  return ok(out(), 'Payment verified');
}
function paymentPage(q) {
  const s = db.sessions.find(x => x.id === q.session);
  if (!s) return [404, 'text/html', '<h1>Payment session not found</h1>'];
  let link;
  try { link = new URL(s.return_url || 'zappgo://payment_callback'); } catch (_) { link = new URL('zappgo://payment_callback'); }
  link.searchParams.set('order_id', s.merchant_order_id);
  link.searchParams.set('status', s.status === 'paid' ? 'success' : 'pending');
  const esc = t => String(t).replace(/[&<>"]/g, c => `&#${c.charCodeAt(0)};`);
  return [200, 'text/html; charset=utf-8', `<!doctype html><meta name="viewport" content="width=device-width"><title>Payment</title>
<h2>Pay ${s.amount.toFixed(2)} INR</h2><p>Order ${esc(s.merchant_order_id)} (gateway order ${esc(s.gateway_order_id)})</p>
<p>Status: ${s.status === 'paid' ? 'paid' : 'unpaid'}. This test gateway page takes no payment; an order is paid only when
the gateway's signed confirmation reaches payment/verify.php.</p><p><a href="${esc(link)}">Return to the app</a></p>`];
}

// ---------- routes ----------
// Each: [method, path, handler(ctx), needsUser]. ctx = {q, b, user, base}.
const routes = [
  ['POST', 'auth/register.php', ({ b }) => {
    need(b, 'phone', 'name', 'password');
    if (!phoneOk(b.phone)) fail(400, 'Enter a valid 10-digit phone number');
    if (db.users.some(u => u.phone === String(b.phone))) return no('Phone number already registered');
    const v = db.verified.get(String(b.phone));
    db.verified.delete(String(b.phone));
    const user = newUser({ ...b, phone_verified: v && Date.now() - v < 30 * 60e3 });
    return ok({ user: userOut(user), token: issueToken(user) }, 'Registration successful');
  }],
  ['POST', 'auth/check_user.php', ({ b }) => {
    need(b, 'phone');
    const u = db.users.find(x => x.phone === String(b.phone));
    return ok({ exists: !!u, user: u ? userOut(u) : null }, u ? 'User exists' : 'User not found');
  }],
  ['POST', 'auth/login.php', ({ b }) => {
    need(b, 'phone', 'password');
    const u = db.users.find(x => x.phone === String(b.phone));
    if (!u || !checkPass(b.password, u.pass)) return no('Invalid phone number or password');
    return ok({ token: issueToken(u), user: userOut(u) }, 'Login successful');
  }],
  ['POST', 'auth/otp_send.php', ({ b }) => {
    need(b, 'phone');
    if (!phoneOk(b.phone)) fail(400, 'Enter a valid 10-digit phone number');
    const rec = { otp: String(crypto.randomInt(100000, 1000000)), logid: hex(8), session_id: hex(12), expires: Date.now() + 10 * 60e3 };
    db.otps.set(String(b.phone), rec);
    db.lastOtp = rec.otp;
    return ok({ logid: rec.logid, session_id: rec.session_id }, 'OTP sent', { logid: rec.logid, session_id: rec.session_id });
  }],
  ['POST', 'auth/otp_verify.php', ({ b }) => {
    need(b, 'phone', 'otp');
    const phone = String(b.phone), rec = db.otps.get(phone);
    if (!rec || rec.expires < Date.now() || rec.otp !== String(b.otp).trim() ||
      (b.session_id && b.session_id !== rec.session_id) || (b.logid && b.logid !== rec.logid)) return no('Invalid or expired OTP');
    db.otps.delete(phone);
    db.verified.set(phone, Date.now());
    const u = db.users.find(x => x.phone === phone);
    if (!u) return ok({ token: null, user: null }, 'Phone verified');
    u.phone_verified = 1;
    const token = issueToken(u);
    return ok({ token, user: userOut(u) }, 'Phone verified', { token });
  }],
  ['POST', 'auth/forgot_password.php', ({ b }) => {
    need(b, 'phone', 'new_password');
    const phone = String(b.phone), u = db.users.find(x => x.phone === phone), v = db.verified.get(phone);
    if (!u) return no('No account with this phone number');
    if (!v || Date.now() - v > 30 * 60e3) return no('Verify your phone number by OTP first');
    db.verified.delete(phone);
    u.pass = hashPass(b.new_password);
    return ok(undefined, 'Password updated');
  }],
  ['GET', 'auth/otp_debug.txt', () => [200, 'text/plain; charset=utf-8', db.lastOtp]],
  ['GET', 'stores/nearest.php', ({ q }) => {
    const lat = num(q.lat), lng = num(q.lng);
    if (lat == null || lng == null) fail(400, 'lat and lng are required');
    const [s, d] = db.stores.map(x => [x, km(lat, lng, x.latitude, x.longitude)]).sort((a, c) => a[1] - c[1])[0];
    const minutes = s.prep_minutes + Math.ceil(d * s.minutes_per_km), available = d <= s.radius_km;
    return ok({ store: { id: s.id, name: s.name, area: s.area, address: s.address, latitude: s.latitude, longitude: s.longitude },
      distance_km: money(d), delivery_time_minutes: minutes, delivery_text: available ? `Delivery in ${minutes} mins` : 'Delivery not available at your location',
      delivery_available: available }, available ? 'Store found' : 'No store delivers here');
  }],
  ['GET', 'categories/list.php', () => ok(db.categories.filter(c => c.parent_id == null).sort((a, b) => a.sort_order - b.sort_order).map(catOut))],
  ['GET', 'categories/subcategories.php', ({ q }) => {
    const pid = int(q.parent_id) ?? fail(400, 'parent_id is required');
    return ok(db.categories.filter(c => c.parent_id === pid).sort((a, b) => a.sort_order - b.sort_order).map(catOut));
  }],
  ['GET', 'products/list.php', ({ q, user }) => {
    const cat = int(q.category_id), sub = int(q.subcategory_id), store = int(q.store_id), s = (q.search || '').trim().toLowerCase();
    const page = Math.max(1, int(q.page) || 1), limit = Math.max(1, int(q.limit) || 20);
    const list = db.products.filter(p => (cat == null || p.category_id === cat || (catById(p.category_id) || {}).parent_id === cat) &&
      (sub == null || p.category_id === sub) && (store == null || p.store_ids.includes(store)) &&
      (!s || [p.name, p.brand, p.description, (catById(p.category_id) || {}).name].some(t => t && t.toLowerCase().includes(s))));
    return { success: true, status: true, message: `${list.length} products`, products: list.slice((page - 1) * limit, page * limit).map(p => productOut(p, user)),
      pagination: { total: list.length, page, limit, total_pages: Math.max(1, Math.ceil(list.length / limit)) } };
  }],
  ['GET', 'products/get.php', ({ q, user }) => {
    const p = productById(int(q.id)) || fail(404, 'Product not found');
    const sold = x => db.orders.reduce((n, o) => n + o.items.filter(i => i.product_id === x.id).reduce((m, i) => m + i.quantity, 0), 0);
    const others = db.products.filter(x => x.id !== p.id);
    return ok({ product: productOut(p, user), variants: variantsOf(p).map((v, i) => variantOut(p, v, i)),
      related_products: others.filter(x => x.category_id === p.category_id || catById(x.category_id).parent_id === catById(p.category_id).parent_id).slice(0, 6).map(x => productOut(x, user)),
      top_products: others.sort((a, c) => sold(c) - sold(a) || a.id - c.id).slice(0, 6).map(x => productOut(x, user)) });
  }],
  ['GET', 'home_sliders/list.php', ({ q }) => ok({ items: db.sliders.filter(s => s.is_active).sort((a, b) => a.sort_order - b.sort_order)
    .slice(0, int(q.limit) || undefined).map(s => ({ button_text: null, button_link: null, ...s })) })],
  ['GET', 'deals/list.php', ({ q, user }) => ok({ items: activeDeals().slice(0, int(q.limit) || undefined).map(d => dealOut(d, user)) })],
  ['GET', 'deals/get.php', ({ q, user }) => {
    const d = activeDeals().find(x => x.id === int(q.deal_id)) || fail(404, 'Deal not found or expired');
    return ok({ item: dealOut(d, user) });
  }],
  ['GET', 'flash_deals/list.php', ({ q, user }) => {
    // status: "today" (default: running now), "upcoming" or "expired".
    const store = int(q.store_id), now = Date.now(), when = {
      upcoming: f => parseStamp(f.start_at) > now, expired: f => parseStamp(f.end_at) < now }[q.status] || activeNow;
    const items = db.flash.filter(f => when(f) && (store == null || productById(f.product_id).store_ids.includes(store)))
      .slice(0, int(q.limit) || undefined).map(f => {
        const o = productOut(productById(f.product_id), user);
        return { ...o, original_selling_price: o.selling_price, selling_price: f.flash_price, flash_deal_id: f.id, flash_end_at: f.end_at };
      });
    return ok({ items });
  }],
  ['POST', 'orders/create.php', ({ b, user }) => createOrder(user, b), true],
  ['GET', 'orders/list.php', ({ user }) => ok({ orders: db.orders.filter(o => o.user_id === user.id).reverse().map(orderListOut) }), true],
  ['GET', 'orders/detail.php', ({ q, user }) => {
    const o = db.orders.find(x => x.user_id === user.id && x.id === int(q.order_id)) || fail(404, 'Order not found');
    return ok(orderDetailOut(o, user));
  }, true],
  ['POST', 'orders/create_pro.php', ({ b, user }) => createProOrder(user, b), true],
  ['GET', 'settings/delivery_pricing.php', () => ok(db.pricing)],
  ['POST', 'addresses/save.php', ({ b, user }) => {
    need(b, 'name', 'phone', 'address_line', 'pincode');
    const a = { id: ++db.seq.address, is_default: user.addresses.length === 0 };
    user.addresses.push(a);
    Object.assign(a, { name: String(b.name), phone: String(b.phone), address_line: String(b.address_line), landmark: b.landmark || null,
      city: String(b.city || ''), state: String(b.state || ''), pincode: String(b.pincode), type: String(b.type || 'home'),
      latitude: num(b.latitude), longitude: num(b.longitude) });
    return ok({ id: a.id }, 'Address saved');
  }, true],
  ['GET', 'addresses/list.php', ({ user }) => ok(user.addresses), true],
  ['POST', 'addresses/delete.php', ({ q, b, user }) => {
    const id = int(q.address_id ?? b.address_id), a = user.addresses.find(x => x.id === id) || fail(404, 'Address not found');
    user.addresses = user.addresses.filter(x => x !== a);
    if (a.is_default && user.addresses.length) user.addresses[0].is_default = true;
    return ok(undefined, 'Address deleted');
  }, true],
  ['POST', 'addresses/set_default.php', ({ q, b, user }) => {
    const id = int(q.address_id ?? b.address_id), a = user.addresses.find(x => x.id === id) || fail(404, 'Address not found');
    user.addresses.forEach(x => { x.is_default = x === a; });
    return ok(undefined, 'Default address updated');
  }, true],
  ['GET', 'user/profile.php', ({ user }) => ok(userOut(user)), true],
  ['POST', 'call/masked_call.php', ({ b, user }) => {
    need(b, 'from', 'to');
    if (b.order_id != null && b.order_id !== '' && !findOrder(user, b.order_id)) fail(404, 'Order not found');
    const call = { call_sid: 'CA' + hex(16), status: 'queued', from: String(b.from), to: String(b.to), order_id: b.order_id || null, user_id: user.id, created_at: stamp() };
    db.calls.push(call);
    return ok({ call_sid: call.call_sid, status: call.status }, 'Call initiated; you will receive a call shortly');
  }, true],
  ['GET', 'wallet/history.php', ({ user }) => ok({ balance: money(user.wallet_balance), transactions: [...user.wallet].reverse() }), true],
  ['GET', 'reviews/list.php', ({ q }) => {
    const pid = int(q.product_id) ?? fail(400, 'product_id is required');
    const page = Math.max(1, int(q.page) || 1), limit = Math.max(1, int(q.limit) || 20);
    const rs = db.reviews.filter(r => r.product_id === pid).reverse();
    return ok({ reviews: rs.slice((page - 1) * limit, page * limit).map(reviewOut),
      avg_rating: (rs.length ? rs.reduce((s, r) => s + r.rating, 0) / rs.length : 0).toFixed(2),
      total: rs.length, page, limit, total_pages: Math.max(1, Math.ceil(rs.length / limit)) });
  }],
  ['POST', 'reviews/add.php', ({ b, user }) => {
    need(b, 'product_id', 'order_id', 'rating');
    const rating = int(b.rating);
    if (!(rating >= 1 && rating <= 5)) fail(400, 'rating must be 1 to 5');
    const resolved = resolveItem(int(b.product_id)) || fail(404, 'Product not found'), pid = resolved.p.id;
    const o = db.orders.find(x => x.user_id === user.id && x.id === int(b.order_id) && x.status !== 'cancelled');
    if (!o || !o.items.some(i => i.product_id === pid)) return no('You can review only products of your own orders');
    let r = db.reviews.find(x => x.user_id === user.id && x.product_id === pid);
    if (!r) db.reviews.push(r = { id: ++db.seq.review, product_id: pid, user_id: user.id, user_name: user.name });
    Object.assign(r, { order_id: o.id, rating, review_text: b.review_text ? String(b.review_text) : null, created_at: stamp() });
    return ok(reviewOut(r), 'Review saved');
  }, true],
  ['GET', 'wishlist/list.php', ({ user }) => ok(user.wishlist.map(id => productOut(productById(id), user))), true],
  ['POST', 'wishlist/toggle.php', ({ b, user }) => {
    const p = productById(int(b.product_id)) || fail(404, 'Product not found');
    const on = !user.wishlist.includes(p.id);
    user.wishlist = on ? [...user.wishlist, p.id] : user.wishlist.filter(x => x !== p.id);
    return ok({ is_wishlisted: on }, on ? 'Added to wishlist' : 'Removed from wishlist');
  }, true],
  ['POST', 'payment/create_order.php', ({ b, user, base }) => createPaymentSession(user, b, base), true],
  ['POST', 'payment/verify.php', ({ b, user }) => verifyPayment(user, b), true],
  ['GET', 'payment/page.php', ({ q }) => paymentPage(q)],
  ['POST', 'user/delete_account.php', ({ b, user }) => {
    if (b.confirm === false) return no('Deletion not confirmed');
    db.users = db.users.filter(u => u !== user);
    for (const [t, id] of db.tokens) if (id === user.id) db.tokens.delete(t);
    return ok(undefined, 'Account deleted');
  }, true],
  ['POST', 'cart/add.php', ({ b, user }) => {
    const qty = int(b.quantity);
    if (!(qty > 0)) fail(400, 'quantity must be positive');
    const r = resolveItem(int(b.product_id), int(b.variant_id)) || fail(404, 'Product not found'), store = int(b.store_id);
    if (store != null && !r.p.store_ids.includes(store)) return no('Not available at this store');
    const key = l => l.product_id === r.p.id && l.variant_id === (r.v && r.v.id);
    const line = user.cart.find(key) || (user.cart.push({ product_id: r.p.id, variant_id: r.v && r.v.id, quantity: 0 }), user.cart.find(key));
    const stock = stockOf(r.p, r.v);
    if (line.quantity + qty > stock) return no(stock > 0 ? `Only ${stock} in stock` : 'Out of stock');
    line.quantity += qty;
    return ok(undefined, `Added to cart (${user.cart.reduce((s, l) => s + l.quantity, 0)} items in cart)`);
  }, true],
];

// ---------- image placeholders: a solid-colour 32x32 PNG per path ----------
const pngCache = new Map();
function placeholderPng(p) {
  if (pngCache.has(p)) return pngCache.get(p);
  const [r, g, b] = crypto.createHash('md5').update(p).digest().map(x => 96 + (x % 144));
  const w = 32, row = Buffer.alloc(1 + w * 3);
  for (let x = 0; x < w; x++) row.set([r, g, b], 1 + x * 3);
  const chunk = (type, data) => {
    const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
    len.writeUInt32BE(data.length);
    crc.writeUInt32BE(zlib.crc32(td));
    return Buffer.concat([len, td, crc]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(w, 4); ihdr.set([8, 2, 0, 0, 0], 8);
  const png = Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(w).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
  pngCache.set(p, png);
  return png;
}

// ---------- server ----------
function send(res, code, type, body) {
  res.writeHead(code, { 'Content-Type': type, 'Cache-Control': 'no-store' });
  res.end(body);
}
const sendJson = (res, code, obj) => send(res, code, 'application/json; charset=utf-8', JSON.stringify(obj));

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const rel = url.pathname.replace(/^\/+/, '').replace(/^api\//, '');
    try {
      const route = routes.find(r => r[1] === rel);
      if (!route) {
        if (req.method === 'GET' && /\.(png|jpe?g|webp|gif|svg)$/i.test(rel)) return send(res, 200, 'image/png', placeholderPng(rel));
        return sendJson(res, 404, no(`No endpoint ${rel}`));
      }
      if (route[0] !== req.method) return sendJson(res, 405, no(`${rel} takes ${route[0]}`));
      const raw = Buffer.concat(chunks).toString('utf8');
      let b = {};
      if (raw.trim()) {
        if (/x-www-form-urlencoded/.test(req.headers['content-type'] || '')) b = Object.fromEntries(new URLSearchParams(raw));
        else try { b = JSON.parse(raw); } catch (_) { return sendJson(res, 400, no('Body is not valid JSON')); }
      }
      const user = userByToken(req);
      if (route[3] && !user) return sendJson(res, 401, no('Unauthorized: log in first'));
      const base = `http://${req.headers.host || `127.0.0.1:${PORT}`}/api/`;
      const out = route[2]({ q: Object.fromEntries(url.searchParams), b: b && typeof b === 'object' ? b : {}, user, base });
      if (Array.isArray(out)) return send(res, out[0], out[1], out[2]);
      sendJson(res, 200, out);
    } catch (e) {
      if (e instanceof Fail) return sendJson(res, e.code, no(e.message));
      console.error(e);
      sendJson(res, 500, no('Server error: ' + e.message));
    }
  });
});
server.listen(PORT, '127.0.0.1', () => console.log(`stub server listening on http://127.0.0.1:${PORT}/api/`));
